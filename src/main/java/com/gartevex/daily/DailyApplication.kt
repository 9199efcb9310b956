/*
 * Sets up process-wide state at startup. AppUtils receives the Application in attachBaseContext,
 * which runs before onCreate. onCreate then installs WidgetDataService as the widget
 * TaskRepository's source.
 */
package com.gartevex.daily

import android.app.Application
import top.jalrenia.app.business.widget.WidgetDataService
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.widget.data.TaskRepository

/**
 * The app's Application: hands itself to AppUtils before anything else asks for it.
 */
class DailyApplication : Application() {

    override fun attachBaseContext(base: android.content.Context?) {
        super.attachBaseContext(base)
        // This runs after super.attachBaseContext, so the application already has its base context
        // when AppUtils receives it.
        AppUtils.setApplication(this)
    }

    override fun onCreate() {
        super.onCreate()
        // The widget module reads the goals through the app's data source.
        TaskRepository.instance().source = WidgetDataService()
    }
}
