/*
 * Backs the punch result screen. Date and hint get default values at creation. share sends the
 * task name and day count in the style chosen in settings.
 */
package top.jalrenia.app.business.punch.vm

import android.arch.lifecycle.MutableLiveData
import android.graphics.Bitmap
import com.meituan.android.time.SntpClock
import top.jalrenia.app.business.share.ShareHelper
import top.jalrenia.app.business.setting.AppSettings
import top.jalrenia.app.platform.utils.DateUtils
import top.jalrenia.app.platform.viewmodel.Callback
import top.jalrenia.app.platform.viewmodel.CallbackType
import top.jalrenia.app.platform.viewmodel.CallbackViewModel

@CallbackType(PunchResultViewModel.ShareCallback::class)
class PunchResultViewModel : CallbackViewModel<PunchResultViewModel.ShareCallback>() {

    val punchStyle = MutableLiveData<String>()

    val taskId = MutableLiveData<Long>()

    val recordId = MutableLiveData<Long>()

    val days = MutableLiveData<Int>()

    val taskName = MutableLiveData<String>()

    val date = MutableLiveData<String>()

    val hint = MutableLiveData<String>()

    val subtitle = MutableLiveData<String>()

    init {
        // The date is taken once, from SNTP-corrected time at creation, so it does not change if
        // the screen stays open past midnight.
        date.setValue(DateUtils.format(SntpClock.currentTimeMillis(), "yyyy/MM/dd"))
        hint.setValue("记录今日点滴...")
    }

    fun share() {
        // A missing name becomes an empty string and missing days become 0; the local days shadows
        // the property, hence this.days.
        val content = taskName.getValue() ?: ""
        val days = this.days.getValue() ?: 0

        // Style 1 asks the callback for a bitmap and shares it with the text. Style 2 shares text
        // only, and any other value does nothing.
        when (AppSettings.getPunchShareStyle()) {
            1 -> {
                val bitmap = callback.bitmap

                ShareHelper.shareTaskWithImage(content, days, bitmap)
            }
            2 -> {
                ShareHelper.shareTask(content, days)
            }
            else -> {
            }
        }
    }

    interface ShareCallback : Callback {
        val bitmap: Bitmap
    }


}
