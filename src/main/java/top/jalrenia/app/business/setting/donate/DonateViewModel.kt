/*
 * Holds the donation amount and two thank-you texts built from the app name. It turns the bound
 * layout's pay and share actions into calls on the Callback given by the hosting activity. The
 * @CallbackType annotation names the interface that the callback must implement.
 */
package top.jalrenia.app.business.setting.donate

import android.arch.lifecycle.MutableLiveData
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.viewmodel.CallbackType
import top.jalrenia.app.platform.viewmodel.CallbackViewModel

@CallbackType(DonateViewModel.Callback::class)
class DonateViewModel : CallbackViewModel<DonateViewModel.Callback>() {

    val amount = MutableLiveData<Double>()
    val thanksText = MutableLiveData<String>()
    val supportText = MutableLiveData<String>()

    init {
        thanksText.value = "如果您觉得${AppUtils.getAppName()}不错，可以考虑请开发者喝点什么，您的支持将是对我们最大的鼓励"
        supportText.value = "您的赞赏大部分将用于支付高昂的服务器和平台认证费用，${AppUtils.getAppName()}也会因您的支持而不断更新、完善"
    }

    /**
     * This only stores the value, which DonateActivity reads when pay is triggered.
     */
    fun setAmount(amount: Double) {
        this.amount.value = amount
    }

    fun pay() {
        callback.onPay()
    }

    fun share() {
        callback.onShare()
    }

    /**
     * This is implemented by DonateActivity, which performs the actual payment and market
     * navigation.
     */
    interface Callback : top.jalrenia.app.platform.viewmodel.Callback {
        fun onPay()
        fun onShare()
    }

}
