/*
 * Launch screen that shows activity_splash with a white status bar, then moves on to HomeActivity.
 */
package com.gartevex.daily

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import top.jalrenia.app.business.HomeActivity
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.StatusBarUtils

class SplashActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        StatusBarUtils.setStatusBarColor(this,AppUtils.getColor(R.color.widgetBaseWhite))

        // After 2000 ms the main thread opens HomeActivity, and finish() removes the splash from
        // the back stack so Back does not return to it.
        AppUtils.postToMainThreadDelayed(Runnable {
            val intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
            finish()
        }, 2000)
    }
}
