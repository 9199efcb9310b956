/*
 * start brings up both local servers and publishes their urls, registers the application with
 * RuntimeInit, creates the manifest's providers and binds AlarmService, in that order, and returns
 * the application. waitFor then lets tests await work the app posts to the main thread.
 */
package com.gartevex.daily

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import top.jalrenia.app.business.alarm.AlarmService
import top.jalrenia.stub.server.CloudStoreServer
import top.jalrenia.stub.server.ConfigServer

/**
 * The host's part that Robolectric leaves out: Android creates the providers of the app's manifest
 * when the process starts; Robolectric creates one only when it is first asked for. Nor does it
 * hand the process's application object to RuntimeInit as Android does. Android also creates a
 * bound service when it is bound; Robolectric hands over only a binder registered with it. And the
 * servers the app talks to: the config server and the cloud store are stand-ins on this machine's
 * loopback, started empty for each run, and the app is pointed at them before anything asks.
 */
object AppHost {

    fun start(): Application {
        // Set first, so every later step, and anything it starts, reads the servers' urls.
        System.setProperty("abconfig.baseUrl", ConfigServer.start())
        System.setProperty("sync.baseUrl", CloudStoreServer.start())
        val app = RuntimeEnvironment.getApplication()
        // as ActivityThread.attach does: the process's application object, through which the app
        // finds its activities (AppUtils.getTopActivity)
        val thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null)
        // mAppThread is private, so it is made accessible before it is read; its binder is what
        // RuntimeInit is given.
        val appThread = thread.javaClass.getDeclaredField("mAppThread").apply { isAccessible = true }.get(thread) as IInterface
        Class.forName("com.android.internal.os.RuntimeInit").getMethod("setApplicationObject", IBinder::class.java)
                .invoke(null, appThread.asBinder())
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        // Acquiring a client makes Robolectric create the provider, and the client is closed at
        // once because only the creation is wanted. An authority that does not resolve yields null
        // and is skipped.
        info.providers?.forEach { app.contentResolver.acquireContentProviderClient(it.authority)?.close() }
        val alarm = Intent(app, AlarmService::class.java)
        // Binding the alarm intent now returns the binder of a service built and created here, so
        // onCreate has run before any caller binds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(alarm, ComponentName(app, AlarmService::class.java),
                Robolectric.buildService(AlarmService::class.java, alarm).create().get().onBind(alarm))
        return app
    }

    /** Runs what the app posted to the main thread until [condition] holds, for at most 5 s. */
    fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeping 20 ms between idles gives background threads time to post their results.
            Thread.sleep(20)
        }
        // Checked once more after the deadline, so a condition met in the last pass still counts;
        // callers assert the result.
        return condition()
    }
}
