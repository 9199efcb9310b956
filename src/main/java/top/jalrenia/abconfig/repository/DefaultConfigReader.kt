/*
 * Reads the bundled default_config.json asset as text in the platform default charset and closes
 * the reader afterwards.
 */
package top.jalrenia.abconfig.repository

import top.jalrenia.app.platform.utils.AppUtils
import java.nio.charset.Charset

object DefaultConfigReader {

    fun readDefaultConfig(): String =
        AppUtils.getApplication().assets.open("default_config.json").bufferedReader(Charset.defaultCharset()).use {
            it.readText()
        }

}
