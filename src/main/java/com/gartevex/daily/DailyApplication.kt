package com.gartevex.daily

import android.app.Application
import top.jalrenia.app.platform.utils.AppUtils

/**
 * The app's Application: hands itself to AppUtils before anything else asks for it.
 */
class DailyApplication : Application() {

    override fun attachBaseContext(base: android.content.Context?) {
        super.attachBaseContext(base)
        AppUtils.setApplication(this)
    }
}
