/*
 * Wraps DialogFragment so that show and dismiss do not throw, and runs an optional callback
 * whenever dismiss is called on it.
 */
package top.jalrenia.app.business.base

import android.support.v4.app.DialogFragment
import android.view.View

open class BaseDialog : DialogFragment() {

    private var dismissCallback: (() -> Unit)? = null

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }


    override fun show(manager: android.support.v4.app.FragmentManager?, string: String?) {
        // Any exception from super.show is dropped, and in that case the dialog is simply not
        // shown.
        try {
            super.show(manager, string)
        } catch (ignored: Exception) {

        }
    }

    override fun dismiss() {
        try {
            // The callback runs before the dialog closes, and if it throws,
            // dismissAllowingStateLoss is skipped and the error is dropped.
            dismissCallback?.invoke()
            dismissAllowingStateLoss()
        } catch (ignored: Exception) {

        }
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
