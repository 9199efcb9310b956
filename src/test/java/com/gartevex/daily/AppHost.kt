package com.gartevex.daily

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import top.jalrenia.app.business.alarm.AlarmService

/**
 * The host's part that Robolectric leaves out: Android creates the providers of the app's manifest
 * when the process starts; Robolectric creates one only when it is first asked for. Android also
 * creates a bound service when it is bound; Robolectric hands over only a binder registered with it.
 */
object AppHost {

    fun start(): Application {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach { app.contentResolver.acquireContentProviderClient(it.authority)?.close() }
        val alarm = Intent(app, AlarmService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(alarm, ComponentName(app, AlarmService::class.java),
                Robolectric.buildService(AlarmService::class.java, alarm).create().get().onBind(alarm))
        return app
    }

    /** Runs what the app posted to the main thread until [condition] holds, for at most 5 s. */
    fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return condition()
    }
}
