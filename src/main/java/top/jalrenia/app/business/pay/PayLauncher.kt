/*
 * Starts the online pay flow and opens payment apps. showOnlinePay shows the type picker and
 * attaches a TipDialogListener, kept in a field because the dialog holds its listener only weakly.
 * When a type is picked, that listener closes the picker and opens the tip dialog with the same
 * type and amount. openWechat and openAlipay launch the apps by URI and show a toast if starting
 * them throws.
 */
package top.jalrenia.app.business.pay

import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentManager
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.ToastUtils

object PayLauncher {

    private var listener: OnlinePayBottomDialog.OnInteractionListener? = null

    fun showOnlinePay(fragmentManager: FragmentManager, money: Double) {
        val dlg = OnlinePayBottomDialog.show(fragmentManager, money)
        // Each call replaces the previous listener, so only the latest picker's listener stays
        // strongly referenced.
        listener = TipDialogListener(fragmentManager)
        dlg.setOnInteractionListener(listener!!)
    }

    class TipDialogListener(private val fragmentManager: FragmentManager): OnlinePayBottomDialog.OnInteractionListener {
        override fun onPayTypeChosen(dialog: OnlinePayBottomDialog, payType: Int, money: Double) {
            dialog.dismiss()
            OnlinePayingTipBottomDialog.show(fragmentManager, payType, money)
        }
    }

    fun openWechat() {
        try {
            val uri = Uri.parse("weixin://")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppUtils.getApplication().startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.show("无法跳转到微信，请检查是否安装了微信")
        }
    }

    fun openAlipay() {
        try {
            val uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppUtils.getApplication().startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.show("无法跳转到支付宝，请检查是否安装了支付宝")
        }
    }

}
