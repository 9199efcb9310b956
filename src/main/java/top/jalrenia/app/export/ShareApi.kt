/*
 * Declares a share dialog call; image and link are optional.
 */
package top.jalrenia.app.export

import android.graphics.Bitmap

interface ShareApi {
    fun openShareDialog(title: String, content: String, bitmap: Bitmap? = null, url: String? = null)
}
