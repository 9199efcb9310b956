/*
 * Dialog through which a punch for one task is submitted and its outcome reported. newInstance
 * packs the task id, create type and punch time into the arguments, and onCreate copies them into
 * PunchNowViewModel and registers the dialog as its PunchCallback. The view model then answers
 * through onTick, onError or onLater. On onTick the submit button shows success, the listener gets
 * the task and record ids, and the dialog closes 500 ms later.
 */
package top.jalrenia.app.business.punch

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import java.lang.ref.WeakReference
import top.jalrenia.app.business.R
import top.jalrenia.app.business.binding.PunchNowBinding
import top.jalrenia.app.business.punch.vm.PunchNowViewModel
import top.jalrenia.app.business.ui.dialog.BaseBindingDialog
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.DensityUtils
import top.jalrenia.app.platform.viewmodel.CallbackViewModelFactory

/**
 * 打卡的对话框。
 */
class PunchNowDialog : BaseBindingDialog<PunchNowBinding>(), PunchNowViewModel.PunchCallback {

    companion object {

        /**
         * The values travel in the fragment arguments, so they are still present when the system
         * recreates the dialog.
         */
        fun newInstance(taskId: Long, createType: Int, punchTime: Long): PunchNowDialog {
            val dialog = PunchNowDialog()

            val args = Bundle()
            args.putLong("arg_task_id", taskId)
            args.putInt("arg_create_type", createType)
            args.putLong("arg_punch_time", punchTime)
            dialog.arguments = args

            return dialog
        }
    }

    /**
     * Held weakly so the dialog does not keep its listener alive; once the listener is collected,
     * completion is silently not reported.
     */
    private var listenerRef: WeakReference<OnInteractionListener>? = null
    private val listener get() = listenerRef?.get()

    private lateinit var viewModel: PunchNowViewModel

    fun setOnInteractionListener(listener: OnInteractionListener) {
        this.listenerRef = WeakReference(listener)
    }

    override fun onTick(recordId: Long) {
        binding.btnSubmit.doResult(true)

        // An unset task id is reported as 0; the tick brings the record id.
        listener?.onPunchCompleted(viewModel.taskId.value ?: 0L, recordId)
        // Dismissal is posted with a 500 ms delay, leaving the success state visible for that
        // long.
        AppUtils.postToMainThreadDelayed(Runnable { dismiss() }, 500L)
    }

    /**
     * An error only marks the button as failed; the dialog stays open.
     */
    override fun onError() {
        binding.btnSubmit.doResult(false)
    }

    override fun onLater() {
        dismiss()
    }

    override val layoutId: Int get() {
        return R.layout.dlg_punch_now
    }

    /**
     * 300 dp converted to pixels for the current screen, e.g. 900 px at density 3.0.
     */
    override val dialogWidth: Int get() {
        return DensityUtils.dp2px(context, 300F)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel =
            ViewModelProviders.of(this, CallbackViewModelFactory()).get(PunchNowViewModel::class.java)
        viewModel.setCallback(this)

        arguments?.let {
            val taskId = it.getLong("arg_task_id")
            val createType = it.getInt("arg_create_type")
            val punchTime = it.getLong("arg_punch_time")

            viewModel.taskId.value = taskId
            viewModel.mode.value = createType
            viewModel.referenceTime.value = punchTime
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
    }

    interface OnInteractionListener {

        fun onPunchCompleted(taskId: Long, recordId: Long)
    }
}
