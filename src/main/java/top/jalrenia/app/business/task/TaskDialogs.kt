/*
 * Builds and shows the delete confirmation on the given fragment manager, through CommonDialog's
 * builder.
 */
package top.jalrenia.app.business.task

import android.support.v4.app.FragmentManager
import top.jalrenia.app.business.ui.dialog.CommonDialog

object TaskDialogs {

    /**
     * Asks before deleting a task; onConfirm runs only on the positive button.
     */
    fun confirm(fragmentManager: FragmentManager, onConfirm: () -> Unit) {
        CommonDialog.Builder()
                .useConfirmDefaults()
                .setContent("确定删除该目标？")
                .setPositiveListener(object : CommonDialog.OnDialogClickListener {
                    // Dismisses first and then runs onConfirm, so the callback runs after the
                    // dialog has been asked to close.
                    override fun onClick(dialog: CommonDialog) {
                        dialog.dismiss()
                        onConfirm()
                    }
                })
                .setNegativeListener(object : CommonDialog.OnDialogClickListener {
                    // The negative button only dismisses; nothing is reported back to the caller.
                    override fun onClick(dialog: CommonDialog) {
                        dialog.dismiss()
                    }
                })
                .build()
                .showDialog(fragmentManager)
    }
}
