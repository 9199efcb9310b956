/*
 * Builds the launcher activity and advances the main looper three seconds, then follows each
 * activity it starts until one starts nothing. It prints that last activity's title and its
 * visible texts, depth-first.
 */
package com.gartevex.daily

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The README's start command: starts the stand-in servers and the app as its manifest joins it
 * (AppHost.start: the config server and cloud store on loopback, Application, providers; then the
 * launcher activity), lets its delays run, and prints which activity shows and what it shows.
 * Not a test: surefire runs it only when asked by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = AppHost.start()
        // The !! requires the manifest to declare a launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className)
                .asSubclass(Activity::class.java), launch).setup().get()
        // idleFor moves the looper clock three seconds ahead, running the posts delayed up to
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // follow the activities the app starts, as the system would
        while (true) {
            // nextStartedActivity removes the intent it returns, so each start is followed once
            // and the loop ends when none remains.
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className)
                    .asSubclass(Activity::class.java), next).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
        println("Showing: ${activity.javaClass.name} \"${activity.title}\"")
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        // An invisible or gone view hides its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        // Blank texts are dropped; buttons count, being TextViews.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
