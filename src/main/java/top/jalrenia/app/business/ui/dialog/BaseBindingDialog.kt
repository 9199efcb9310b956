/*
 * Gives dialogs a data-binding base. onCreateView inflates the subclass's layoutId into a binding
 * of type T, ties it to this fragment's lifecycle and paints backgroundRes onto its root. onStart
 * then sizes the window to dialogWidth by dialogHeight over a transparent window background, so
 * only the root's drawable shows. Subclasses override the open properties to change size or
 * background, and binding is usable only once onCreateView has run.
 */
package top.jalrenia.app.business.ui.dialog

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import top.jalrenia.app.business.R
import top.jalrenia.app.platform.base.BaseDialog
import top.jalrenia.app.platform.utils.DensityUtils

abstract class BaseBindingDialog<T : ViewDataBinding> : BaseDialog() {

    protected lateinit var binding: T

    fun showDialog(fragmentManager: FragmentManager) {
        // The tag is the concrete subclass's canonical name, so each dialog class gets its own tag
        // in the fragment manager.
        show(fragmentManager, javaClass.canonicalName)
    }

    override fun onStart() {
        super.onStart()
        try {
            val dialog = dialog
            val dialogWindow = dialog.window
            if (null != dialogWindow) {
                dialogWindow.setLayout(dialogWidth, dialogHeight)
            }
            dialogWindow?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
        } catch (ignore: Exception) {
        }
    }

    protected open val dialogWidth: Int
        get() = DensityUtils.dp2px(context, 220f)


    protected open val dialogHeight: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    @get:LayoutRes
    abstract val layoutId: Int

    protected open val backgroundRes: Int
        get() = R.drawable.bg_dialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        binding.lifecycleOwner = this
        binding.root.setBackgroundResource(backgroundRes)
        return binding.root
    }
}
