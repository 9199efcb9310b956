/*
 * Resolves service once, when the object is initialized, by reading AppConfigCenter's static
 * INSTANCE field through reflection. Any exception there, including a failed cast, selects the
 * ConfigRegistry from NoOpUtils instead.
 */
package top.jalrenia.app.business.config

import top.jalrenia.app.export.ConfigRegistry
import top.jalrenia.app.platform.utils.NoOpUtils

object AbConfigHolder {
    // 优先使用 AppConfigCenter 的实例，不可用时退回到空实现
    val service: ConfigRegistry
            = try {
        val clazz = Class.forName("top.jalrenia.abconfig.AppConfigCenter")
        clazz.getDeclaredField("INSTANCE").get(null) as ConfigRegistry
    } catch (e: Exception) {
        NoOpUtils.instance(ConfigRegistry::class.java)
    }
}
