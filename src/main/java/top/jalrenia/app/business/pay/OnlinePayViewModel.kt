/*
 * Holds the amount to pay. When submitPay is called, it passes the chosen type and that amount to
 * the registered callback, using 0.0 if no amount was set.
 */
package top.jalrenia.app.business.pay

import android.arch.lifecycle.MutableLiveData
import top.jalrenia.app.platform.viewmodel.Callback
import top.jalrenia.app.platform.viewmodel.CallbackType
import top.jalrenia.app.platform.viewmodel.CallbackViewModel

@CallbackType(OnlinePayViewModel.OnlinePayCallback::class)
class OnlinePayViewModel : CallbackViewModel<OnlinePayViewModel.OnlinePayCallback>() {

    val payMoney = MutableLiveData<Double>()

    interface OnlinePayCallback : Callback {
        fun onPayClicked(payType: Int, money: Double)
    }

    fun submitPay(payType: Int) {
        callback.onPayClicked(payType, payMoney.value ?: 0.0)
    }

}
