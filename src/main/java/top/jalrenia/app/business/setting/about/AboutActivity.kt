/*
 * Shows the about screen with an action bar whose up arrow closes it. Its fields are bound from
 * AboutViewModel, and its update button asks the Bugly Beta SDK to check for an upgrade.
 */
package top.jalrenia.app.business.setting.about

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.tencent.bugly.beta.Beta
import top.jalrenia.app.business.R
import top.jalrenia.app.business.base.BaseBindingActivity
import top.jalrenia.app.business.binding.AboutBinding

class AboutActivity : BaseBindingActivity<AboutBinding>() {

    override fun getLayoutResId() = R.layout.activity_about

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // ViewModelProviders keeps one AboutViewModel per activity scope across configuration
        // changes, so the name and version are read when that instance is created.
        binding.viewModel = ViewModelProviders.of(this).get(AboutViewModel::class.java)
        binding.setOnUpdateClickListener(UpdateClickListener)
    }

    /**
     * A stateless object declaration, so the listener holds no reference to the activity.
     */
    private object UpdateClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            Beta.checkUpgrade()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home item is the up arrow enabled above. Finishing closes this screen, and the super
        // call still runs afterwards.
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
