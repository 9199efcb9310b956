/*
 * Shows a modal message dialog with a title, a message and two buttons, set up through the nested
 * Builder. The Builder keeps the texts in an arguments bundle, which onCreate copies into a
 * fragment-scoped CommonDialogViewModel that the data-bound layout reads. The click listeners are
 * written straight onto the dialog instance. Clicks on the confirm and cancel views call those
 * listeners with the dialog itself, and neither click closes it here, so each listener decides
 * whether to dismiss.
 */
package top.jalrenia.app.business.ui.dialog

import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import top.jalrenia.app.business.R
import top.jalrenia.app.platform.base.BaseDialog
import top.jalrenia.app.business.binding.CommonDialogBindingBase
import top.jalrenia.app.business.vm.CommonDialogViewModel

class CommonDialog : BaseDialog() {

    private lateinit var viewModel: CommonDialogViewModel

    private var positiveListener: OnDialogClickListener? = null

    private var negativeListener: OnDialogClickListener? = null

    fun showDialog(manager: FragmentManager?) {
        // A null manager makes this a no-op, and the dialog is not shown.
        val fragmentManager = manager ?: return
        show(fragmentManager, "common_dialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listeners are not restored with the dialog, so one brought back after its activity was
        // recreated could not be left: it closes instead.
        if (savedInstanceState != null) dismiss()
        // Scoped to this fragment, so the view model belongs to this dialog alone.
        viewModel = ViewModelProviders.of(this).get(CommonDialogViewModel::class.java)
        // A key the Builder never set reads as null, and that null is what the view model holds
        // for it.
        arguments?.let {
            viewModel.title.value = it.getString("arg_title")
            viewModel.message.value = it.getString("arg_content")
            viewModel.positiveButton.value = it.getString("arg_positive")
            viewModel.negativeButton.value = it.getString("arg_negative")
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            val dialog = dialog
            val dialogWindow = dialog.window
            val screenWidth = context!!.resources.displayMetrics.widthPixels
            if (null != dialogWindow) {
                dialogWindow.setLayout((screenWidth * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            }
            dialogWindow?.setBackgroundDrawableResource(android.R.color.transparent)
            // Neither back nor an outside touch closes this dialog, so the buttons' listeners have
            // to dismiss it.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        } catch (ignore: Exception) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val binding: CommonDialogBindingBase = DataBindingUtil.inflate(layoutInflater, R.layout.dlg_common_dialog, container, false)
        binding.lifecycleOwner = this

        binding.viewModel = viewModel

        // The named argument passes this fragment, not its underlying Dialog, which inside this
        // class is also reachable as dialog.
        binding.confirmView.setOnClickListener { positiveListener?.onClick(dialog = this) }

        binding.cancelView.setOnClickListener { negativeListener?.onClick(dialog = this) }

        return binding.root
    }

    interface OnDialogClickListener {
        fun onClick(dialog: CommonDialog)
    }

    class Builder {

        /**
         * The Builder creates its dialog up front so the listener setters can write to it
         * directly, and build returns that same instance each time.
         */
        private val dialog: CommonDialog = CommonDialog()

        private val args: Bundle = Bundle()

        fun setTitle(title: String): Builder {
            args.putString("arg_title", title)
            return this
        }

        fun setContent(content: String): Builder {
            args.putString("arg_content", content)
            return this
        }

        fun setPositiveText(text: String): Builder {
            args.putString("arg_positive", text)
            return this
        }

        fun setPositiveListener(onClickListener: CommonDialog.OnDialogClickListener): Builder {
            this.dialog.positiveListener = onClickListener
            return this
        }

        fun setNegativeText(text: String): Builder {
            args.putString("arg_negative", text)
            return this
        }

        fun setNegativeListener(onClickListener: CommonDialog.OnDialogClickListener): Builder {
            this.dialog.negativeListener = onClickListener
            return this
        }

        /**
         * Each preset only calls the matching setters, so a setter called afterwards overrides the
         * preset and one called before it is overwritten.
         */
        fun useAlertDefaults(): Builder = apply {
            setTitle("提示")
            setPositiveText("我知道了")
            setNegativeText("")
        }

        fun useConfirmDefaults(): Builder = apply {
            setTitle("注意")
            setPositiveText("确认")
            setNegativeText("取消")
        }

        fun build(): CommonDialog = dialog.apply {
            this.arguments = args
        }
    }
}
