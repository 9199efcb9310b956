/*
 * Builds a bottom-sheet dialog whose window fills the width and is as tall as the screen height
 * minus the status bar height. It also clears a view-cache map when the view is destroyed.
 */
package top.jalrenia.app.business.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup

open class BaseBottomSheetDialog : BottomSheetDialogFragment() {


    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle)

        // For example, a 1920-pixel screen with a 63-pixel status bar gives a window 1857 pixels
        // tall. context!! throws if the fragment is not attached.
        val height = getScreenHeight(dialog.ownerActivity) - getStatusBarHeight(context!!)
        // The height falls back to MATCH_PARENT when the computed value is not positive, as with
        // no owner activity yet.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, if (height > 0) height else ViewGroup.LayoutParams.MATCH_PARENT)

        return dialog
    }

    private fun getScreenHeight(activity: Activity?): Int {
        // A fresh DisplayMetrics has heightPixels 0, and that 0 is returned when the activity,
        // window manager or display is null.
        val displayMetrics = DisplayMetrics()
        if (activity != null) {
            activity.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        }
        return displayMetrics.heightPixels
    }


    private fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        // Reads the platform's own status_bar_height dimension by name, and an identifier of 0
        // means it was not found, so the height is taken as 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    private var viewCache: HashMap<Int, View?>? = null

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }
}
