/*
 * Shows a dialog about one finished task that cannot be cancelled. newInstance stores the task id
 * in the arguments. onCreate gets a TaskFinishedViewModel scoped to this dialog, listens for its
 * actions and passes the id on. onViewCreated hands the same view model to the layout binding.
 * Back-press and outside touches are turned off in onStart, so the dialog goes away only when the
 * view model posts ACTION_CLOSE.
 */
package top.jalrenia.app.business.task.finished

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import top.jalrenia.app.business.R
import top.jalrenia.app.business.binding.TaskFinishedBinding
import top.jalrenia.app.business.ui.dialog.BaseBindingDialog
import top.jalrenia.app.platform.viewmodel.ValueObserver

class TaskFinishedDialog : BaseBindingDialog<TaskFinishedBinding>() {
    private lateinit var viewModel: TaskFinishedViewModel

    companion object {

        private const val ARG_TASK_ID = "arg_task_id"

        /**
         * The id travels in the arguments bundle, which the fragment keeps when the system
         * recreates it.
         */
        fun newInstance(taskId: Long): TaskFinishedDialog {
            val dialog = TaskFinishedDialog()
            val bundle = Bundle()
            bundle.run { putLong(ARG_TASK_ID, taskId) }
            dialog.arguments = bundle
            return dialog
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(TaskFinishedViewModel::class.java)

        // Only ACTION_CLOSE is handled, and any other action string is ignored.
        viewModel.actionMessage.observe(this, object : ValueObserver<String>() {
            override fun onValue(action: String) {
                when (action) {
                    TaskFinishedViewModel.ACTION_CLOSE -> {
                        dismiss()
                    }
                }
            }

        })

        // Setting taskId starts the task load. Without arguments no id is set, so title and
        // summary stay empty.
        arguments?.run {
            viewModel.taskId.value = getLong(ARG_TASK_ID)
        }
    }

    override val backgroundRes: Int get() {
        return 0
    }

    override val layoutId: Int get() {
        return R.layout.dlg_task_finished
    }


    /**
     * Uses sixty percent of the screen width in pixels, e.g. 648 on a 1080-pixel-wide display. The
     * !! throws if the dialog is not attached to a context.
     */
    override val dialogWidth: Int get() {
        return (context!!.resources.displayMetrics.widthPixels * 0.6).toInt()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel
    }

    override fun onStart() {
        super.onStart()

        // 设置为不可取消
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

    }

}
