/*
 * Hosts the settings fragment in the content root, under an action bar that shows the up arrow.
 */
package top.jalrenia.app.business.setting

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Shows GeneralPreferenceFragment under the action bar, whose up arrow the fragment handles.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the fragment already there, and adding again would swap in a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, GeneralPreferenceFragment())
                    .commit()
        }
    }
}
