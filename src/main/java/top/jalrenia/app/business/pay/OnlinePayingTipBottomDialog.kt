/*
 * Shows a bottom sheet with the QR code and steps for paying by the chosen type. show() stores the
 * type id and amount as arguments. onCreate gets the view model and onCreateView binds the layout
 * to it. onViewCreated reads the arguments, picks the QR code URI for the type, and writes the
 * type and URI into the view model's LiveData, which supplies the texts and image the layout
 * shows.
 */
package top.jalrenia.app.business.pay

import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import top.jalrenia.app.business.R
import top.jalrenia.app.platform.base.BaseBottomSheetDialog
import top.jalrenia.app.business.binding.OnlinePayingTipBinding
import top.jalrenia.app.business.ui.resources.BarcodeResources
import top.jalrenia.app.platform.viewmodel.CallbackViewModelFactory

class OnlinePayingTipBottomDialog  : BaseBottomSheetDialog() {

    private lateinit var viewModel: OnlinePayingTipViewModel
    private lateinit var binding: OnlinePayingTipBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, CallbackViewModelFactory()).get(OnlinePayingTipViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<OnlinePayingTipBinding>(inflater, R.layout.dlg_online_paying_tip, container, false)
        binding.setLifecycleOwner(this)
        binding.viewModel = viewModel
        return binding.root
    }

    companion object {
        const val ARG_PAY_TYPE_ID = "arg_pay_type_id"
        const val ARG_PAY_MONEY = "arg_pay_money"
        /**
         * Unlike OnlinePayBottomDialog.show, this returns nothing, so callers have no handle on
         * the dialog afterwards.
         */
        fun show(fragmentManager: FragmentManager, payTypeId: Int, money: Double) {
            val dlg = OnlinePayingTipBottomDialog()
            dlg.arguments = Bundle().apply {
                putInt(ARG_PAY_TYPE_ID, payTypeId)
                putDouble(ARG_PAY_MONEY, money)
            }
            dlg.show(fragmentManager, "OnlinePayingTipBottomDialog")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle getters return 0 for a missing key, so these early returns only fire when the
        // arguments bundle itself is null; then the view model is left empty.
        val payTypeId = arguments?.getInt(ARG_PAY_TYPE_ID) ?: return
        val money = arguments?.getDouble(ARG_PAY_MONEY) ?: return

        // pay type 1 is WeChat, 2 is Alipay
        val qrCode = when (payTypeId) {
            1 -> BarcodeResources.wechatQrUri(money)
            2 -> BarcodeResources.alipayQrUri(money)
            else -> ""
        }

        // An id other than 1 or 2 stores an empty URL here while payType still holds that id.
        viewModel.payType.value = payTypeId
        viewModel.qrCodeUrl.value = qrCode
    }
}
