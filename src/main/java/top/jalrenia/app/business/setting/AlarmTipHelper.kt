/*
 * Shows a one-time dialog, when the alarm is switched on, warning that the app will not keep
 * itself running in the background, so timed reminders may not arrive. A preference flag, set only
 * when the dialog's positive button is clicked, stops later calls from showing it again.
 */
package top.jalrenia.app.business.setting

import android.support.v4.app.FragmentManager
import top.jalrenia.app.business.ui.dialog.CommonDialog
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.PreferenceUtils

object AlarmTipHelper {

    /**
     * 开启提醒时的提示只会显示一次
     * @param isEnabled 闹钟设置
     */
    fun showAlarmTip(isEnabled: Boolean, fragmentManager: FragmentManager) {
        if (!isEnabled) return
        // The flag is written only in DismissListener, so the tip keeps appearing on each enable
        // until its positive button is clicked.
        if (PreferenceUtils.getInstance().getBoolean("SP_ALARM_TIP_SHOWN", false)) return

        // 显示提示对话框
        CommonDialog.Builder()
                .useAlertDefaults()
                .setContent("为保障系统运行流畅，" + AppUtils.getAppName() + "不会强制在后台长期运行，请勿过于依赖定时提醒功能。")
                .setPositiveListener(DismissListener())
                .build()
                .showDialog(fragmentManager)
    }

    private class DismissListener : CommonDialog.OnDialogClickListener {
        override fun onClick(dialog: CommonDialog) {
            PreferenceUtils.getInstance().putBoolean("SP_ALARM_TIP_SHOWN", true)
            dialog.dismiss()
        }
    }


}
