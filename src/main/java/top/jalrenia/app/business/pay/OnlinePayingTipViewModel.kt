/*
 * Backs the paying tip sheet. payType feeds the derived payName, which in turn feeds the two
 * instruction texts, while qrCodeUrl holds the image URI. The three actions read the current type:
 * copyAccount copies the account only for type 2, onDonateClick opens the matching payment app
 * through PayLauncher, and saveQrCode loads the QR image with Glide and saves it to the gallery.
 */
package top.jalrenia.app.business.pay

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.ClipboardUtils
import top.jalrenia.app.platform.utils.ImageUtils
import top.jalrenia.app.platform.utils.ToastUtils

class OnlinePayingTipViewModel : ViewModel() {

    val payType = MutableLiveData<Int>()
    /**
     * Setting payType flows through payName into saveTip and transferTip, but mapped values are
     * only recomputed while something observes them.
     */
    val payName: LiveData<String> = Transformations.map(payType) { PayType.name(it) }

    val qrCodeUrl = MutableLiveData<String>()
    val saveTip: LiveData<String> = Transformations.map(payName) { "1、点击图片保存到相册\n2、跳转至您的$it\n3、扫一扫，从相册选择二维码" }
    val transferTip: LiveData<String> = Transformations.map(payName) { "1、复制${it}帐号 donate@mail.example 点击可复制\n2、跳转至您的$it\n3、前往转账，粘贴帐号" }

    fun copyAccount() {
        // Only type 2 copies an account; for type 1, any other id or null, this does nothing.
        if (payType.value != null && payType.value == 2) {
            ClipboardUtils.copyText(AppUtils.getAppName().toString(), "donate@mail.example")
            ToastUtils.show("已复制 donate@mail.example")
        }
    }

    fun onDonateClick() {
        if (payType.value == null)
            return
        // With an id other than 1 or 2, no app opens, yet the thank-you toast below still shows.
        when (payType.value) {
            1 -> PayLauncher.openWechat()
            2 -> PayLauncher.openAlipay()
        }
        ToastUtils.show("再次感谢您的支持")
    }

    fun saveQrCode() {
        if (qrCodeUrl.value == null)
            return
        // Loading with the application context ties the request to the app rather than to this
        // screen, so it can complete after the dialog closes.
        Glide.with(AppUtils.getApplication())
                .load(qrCodeUrl.value)
                .asBitmap()
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        if (resource == null)
                            return
                        // The file name falls back to type 1 if payType is null by the time the
                        // bitmap arrives.
                        ImageUtils.saveImage(resource, PayType.name(payType.value ?: 1) + "二维码",
                                AppUtils.getAppName().toString() + "赞赏")
                        ToastUtils.show("已保存至系统相册")
                    }
                })
    }

}
