/*
 * Shows a bottom sheet where the user picks an online payment type for a given amount. show() puts
 * the amount into the arguments. onCreate gets the view model through CallbackViewModelFactory,
 * registers this dialog as its callback and copies the amount into payMoney. onCreateView then
 * binds the layout to that view model. When the view model reports a pay click, the dialog passes
 * the type and amount on to the listener set by setOnInteractionListener.
 */
package top.jalrenia.app.business.pay

import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference
import top.jalrenia.app.business.R
import top.jalrenia.app.platform.base.BaseBottomSheetDialog
import top.jalrenia.app.business.binding.OnlinePayBinding
import top.jalrenia.app.platform.viewmodel.CallbackViewModelFactory

class OnlinePayBottomDialog : BaseBottomSheetDialog(), OnlinePayViewModel.OnlinePayCallback {

    interface OnInteractionListener {
        fun onPayTypeChosen(dialog: OnlinePayBottomDialog, payType: Int, money: Double)
    }

    /**
     * The listener is held only weakly, so something else must keep it strongly referenced
     * (PayLauncher keeps it in a field); otherwise clicks are silently dropped.
     */
    private var listener: WeakReference<OnInteractionListener>? = null
    private lateinit var viewModel: OnlinePayViewModel

    fun setOnInteractionListener(listener: OnInteractionListener) {
        this.listener = WeakReference(listener)
    }

    private fun getListener(): OnInteractionListener? {
        return listener?.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, CallbackViewModelFactory()).get(OnlinePayViewModel::class.java)
        viewModel.setCallback(this)
        // Arguments are null if the dialog was created without show(). In that case payMoney stays
        // unset and submitPay sends 0.0.
        arguments?.let {
            viewModel.payMoney.value = it.getDouble(ARG_PAY_MONEY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<OnlinePayBinding>(inflater, R.layout.dlg_online_pay_bottom, container, false)
        // A lifecycle owner is needed for the binding to observe LiveData such as payMoney and
        // refresh the layout.
        binding.setLifecycleOwner(this)
        binding.viewModel = viewModel
        return binding.root
    }

    companion object {
        const val ARG_PAY_MONEY = "arg_pay_money"
        fun show(fragmentManager: FragmentManager, money: Double): OnlinePayBottomDialog {
            val dlg = OnlinePayBottomDialog()
            dlg.arguments = Bundle().apply {
                putDouble(ARG_PAY_MONEY, money)
            }
            // The dialog is shown before the caller attaches a listener. This still works because
            // the listener is only read when a click happens.
            dlg.show(fragmentManager, "OnlinePayBottomDialog")
            return dlg
        }
    }

    /**
     * Reached from the view model's submitPay. If no listener was set or it has been collected,
     * nothing happens.
     */
    override fun onPayClicked(payType: Int, money: Double) {
        getListener()?.onPayTypeChosen(this, payType, money)
    }

}
