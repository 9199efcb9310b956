/*
 * Hosts the donation screen and is the Callback target for DonateViewModel. The view model
 * forwards the layout's pay and share actions here. Pay opens the online payment sheet with the
 * chosen amount, and share opens the app market page for this package. The view model is built by
 * CallbackViewModelFactory, and the callback is attached right after it is obtained.
 */
package top.jalrenia.app.business.setting.donate

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.MenuItem
import top.jalrenia.app.business.R
import top.jalrenia.app.business.base.BaseBindingActivity
import top.jalrenia.app.business.binding.DonateBinding
import top.jalrenia.app.business.pay.PayLauncher
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.MarketUtils
import top.jalrenia.app.platform.viewmodel.CallbackViewModelFactory

class DonateActivity : BaseBindingActivity<DonateBinding>(), DonateViewModel.Callback{

    private lateinit var viewModel: DonateViewModel

    override fun getLayoutResId(): Int = R.layout.activity_donate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, CallbackViewModelFactory())
                .get(DonateViewModel::class.java)

        // This must happen before any pay or share click, because DonateViewModel calls the
        // callback directly.
        viewModel.setCallback(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.viewModel = viewModel
    }

    override fun onPay() {
        // If no amount has been chosen, 0.0 is passed to the payment sheet.
        PayLauncher.showOnlinePay(supportFragmentManager, viewModel.amount.value ?: 0.0)
    }

    override fun onShare() {
        MarketUtils.openAppMarket(this, AppUtils.getPackageName())
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
