/*
 * Starts the app through AppHost and checks that the manifest's application class is the one
 * AppUtils holds, then builds MainActivity and checks its toolbar title and settings item.
 */
package com.gartevex.daily

import android.os.Looper
import android.support.v7.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import top.jalrenia.abconfig.AppConfigCenter
import top.jalrenia.app.platform.utils.AppUtils

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startsTheAppsOwnApplicationProvidersAndMainActivity() {
        val app = AppHost.start()
        assertEquals(DailyApplication::class.java, app.javaClass)
        assertSame(app, AppUtils.getApplication())
        // AbConfigInit, a provider of the manifest, has started the config center
        assertNotNull(AppConfigCenter.config())

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs what the activity posted during setup before its views are inspected.
        shadowOf(Looper.getMainLooper()).idle()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(app.getString(R.string.app_name), toolbar.title)
        // A second lookup returns the same toolbar, so the view is not recreated between calls.
        assertSame(toolbar, activity.findViewById<Toolbar>(R.id.toolbar))
        val settings = toolbar.menu.findItem(R.id.action_settings)
        assertEquals(app.getString(R.string.action_settings), settings.title)
        // The settings item must be handled by the activity itself, which returns true.
        assertEquals(true, activity.onOptionsItemSelected(settings))
    }
}
