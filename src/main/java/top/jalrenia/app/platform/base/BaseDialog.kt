/*
 * Dialog fragment base that applies the animation_dialog window animation, runs an optional
 * callback when dismissed and keeps show and dismiss from ever throwing.
 */
package top.jalrenia.app.platform.base

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import top.jalrenia.app.platform.R

open class BaseDialog : DialogFragment() {

    private var onDismissCallback: (() -> Unit)? = null
    private var viewCache: HashMap<Any, Any>? = null

    fun setOnDismissCallback(onDismissCallback: (() -> Unit)?) {
        this.onDismissCallback = onDismissCallback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setWindowAnimations(R.style.animation_dialog)
        return dialog
    }

    /**
     * Exceptions from showing, such as committing after state is saved, are swallowed, and the
     * dialog then stays unshown.
     */
    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        try {
            // The callback runs before the dialog closes; if it throws, the dialog stays open and
            // the error is dropped. dismissAllowingStateLoss lets the close go through after state
            // has been saved.
            onDismissCallback?.invoke()
            dismissAllowingStateLoss()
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
