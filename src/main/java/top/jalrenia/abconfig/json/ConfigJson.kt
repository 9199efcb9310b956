/*
 * Converts between JSON text and CommonConfigBean through GsonUtils.
 */
package top.jalrenia.abconfig.json

import android.text.TextUtils
import top.jalrenia.abconfig.bean.CommonConfigBean
import top.jalrenia.app.platform.utils.GsonUtils

/**
 * 统一配置解析
 **/
object ConfigJson {

    /**
     * Empty text gives null without a parse attempt; any other text returns whatever GsonUtils
     * produces.
     */
    fun fromJson(text: String): CommonConfigBean? {
        return if (TextUtils.isEmpty(text)) null else GsonUtils.fromJson(text, CommonConfigBean::class.java)
    }

    fun toJson(config: CommonConfigBean): String {
        return GsonUtils.toJson(config)
    }
}
