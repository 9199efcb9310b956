/*
 * Bottom sheet fragment base that sizes its dialog window to the full width and to the screen
 * height minus the status bar, and turns failures in dismiss into no-ops. The two private helpers
 * supply those heights, and each yields 0 when it cannot find a value.
 */
package top.jalrenia.app.platform.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.util.DisplayMetrics
import android.view.ViewGroup

open class BaseBottomSheetDialog : BottomSheetDialogFragment() {
    private var viewCache: HashMap<Any, Any>? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        val windowHeight = getScreenHeight(dialog.ownerActivity)
        // Example: a 1920 px screen with a 72 px status bar gives 1848. context!! throws if the
        // fragment is not attached.
        val dialogHeight = windowHeight - getStatusBarHeight(context!!)
        val dialogWindow = dialog.window
        // A height that is not positive, as with no owner activity yet, falls back to MATCH_PARENT.
        dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                if (dialogHeight <= 0) ViewGroup.LayoutParams.MATCH_PARENT else dialogHeight)
        return dialog
    }

    /**
     * 获取屏幕的高度
     */
    private fun getScreenHeight(activity: Activity?): Int {
        val outMetrics = DisplayMetrics()
        activity?.let {
            val windowManager = it.windowManager
            if (windowManager != null) {
                val display = windowManager.defaultDisplay
                display?.getMetrics(outMetrics)
            }
        }
        // heightPixels stays 0 when there is no activity or display, which makes dialogHeight
        // non-positive.
        return outMetrics.heightPixels
    }

    /**
     * 获取状态栏的高度
     */
    private fun getStatusBarHeight(context: Context): Int {
        var statusHeight = 0
        val resources = context.resources
        // getIdentifier returns 0 when the platform has no such dimension, which leaves the height
        // at 0.
        val resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android")
        if (resourceId > 0) {
            statusHeight = resources.getDimensionPixelSize(resourceId)
        }
        return statusHeight
    }


    override fun dismiss() {
        // Any exception from the base dismiss is caught and dropped, so this call never throws.
        try {
            super.dismiss()
        } catch (e: Exception) {
        }

    }


    /**
     * 清空ViewCache
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
