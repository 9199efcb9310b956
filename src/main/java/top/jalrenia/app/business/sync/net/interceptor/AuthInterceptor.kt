/*
 * Adds the app id and a time-based signature header to each outgoing request, so callers of the
 * sync APIs never set auth headers themselves.
 */
package top.jalrenia.app.business.sync.net.interceptor

import com.meituan.android.time.SntpClock
import okhttp3.Interceptor
import okhttp3.Response
import top.jalrenia.app.platform.utils.Md5Utils

class AuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
                .removeHeader("X-LC-Id")
                .header("X-LC-Id", APP_ID)
                .removeHeader("X-LC-Sign")
                .header("X-LC-Sign", buildSignHeader())
                .build()
        return chain.proceed(request)
    }

    // MD5(Timestamp+AppKey),Timestamp
    private fun buildSignHeader(): String {
        val currentTime = SntpClock.currentTimeMillis()
        // The key itself is never sent. With time 1000 the header is the lowercase MD5 of "1000"
        // plus the key, then ",1000", and a fresh sign is made for each request.
        val sign = Md5Utils.md5WithCharset(currentTime.toString() + APP_KEY, "utf-8").lowercase()
        return sign + "," + currentTime
    }

    companion object {
        private const val APP_ID = "YOUR_LEANCLOUD_APP_ID"
        private const val APP_KEY = "YOUR_LEANCLOUD_APP_KEY"
    }

}
