/*
 * Keeps config text in a file named local_config under the app cache directory; read returns an
 * empty string when the file does not exist.
 */
package top.jalrenia.abconfig.repository

import top.jalrenia.app.platform.utils.AppUtils
import java.io.File
import java.nio.charset.Charset

/**
 * 本地存储
 **/
object LocalConfigStore {

    private val file get() = File(AppUtils.getApplication().cacheDir, "local_config")

    fun read(): String =
        if (!file.exists()) ""
        else file.inputStream().bufferedReader(Charset.defaultCharset()).use {
            it.readText()
        }

    /**
     * Returns false only when a missing file cannot be created; otherwise the whole content is
     * replaced, not appended.
     */
    fun write(text: String): Boolean {
        if (!file.exists()) {
            if (!file.createNewFile()) {
                return false
            }
        }
        file.outputStream().bufferedWriter(Charset.defaultCharset()).use {
            it.write(text)
            it.flush()
        }
        return true
    }

}
