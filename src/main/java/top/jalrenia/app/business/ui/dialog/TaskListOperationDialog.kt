/*
 * Shows a bottom sheet of actions for one task. It takes a TaskInfo through its arguments and
 * binds it to the layout. It turns the row the layout reports through onOperation into a finish,
 * pin, unpin or delete call on the host's listener, then dismisses. Create it with newInstance so
 * that onCreate finds the TaskInfo before onCreateView binds it. The host listener is held only
 * weakly, so an event is dropped when no listener was set or the listener has been collected.
 */
package top.jalrenia.app.business.ui.dialog

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import top.jalrenia.app.business.R
import top.jalrenia.app.platform.base.BaseBottomSheetDialog
import top.jalrenia.app.business.binding.TaskListOperationBinding
import top.jalrenia.app.business.model.TaskInfo
import top.jalrenia.app.business.model.check.IntChecks
import java.lang.ref.WeakReference

class TaskListOperationDialog : BaseBottomSheetDialog() {

    private val operationListener = object : OnOperationListener {
        override fun onItemSelected(index: Int) {
            when (index) {
                // Row indices: 0 finish, 1 pin or unpin, 2 delete; any other index only
                // dismisses.
                0 -> interactionListener?.onFinish(taskId)
                1 -> {
                    // A pinned task (sort of 0 or more) goes to onUnpin, any other one to onPin
                    if (IntChecks.isNonNegative(taskInfo.sort)) {
                        interactionListener?.onUnpin(taskId)
                    } else {
                        interactionListener?.onPin(taskId)
                    }
                }
                2 -> interactionListener?.onDelete(taskId)
            }
            // Runs after every branch, so each selection closes the sheet.
            dismiss()
        }
    }

    /**
     * Copied from taskInfo in onCreate, so it stays 0 if the arguments hold no TaskInfo.
     */
    private var taskId = 0L
    private lateinit var taskInfo: TaskInfo
    private lateinit var binding: TaskListOperationBinding

    private var listenerRef: WeakReference<OnInteractionListener>? = null

    fun setOnInteractionListener(listener: OnInteractionListener) {
        listenerRef = WeakReference(listener)
    }

    /**
     * Null when no listener was set or its referent is gone, and each ?. call on it then does
     * nothing.
     */
    val interactionListener: OnInteractionListener?
        get() = listenerRef?.get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val argTaskInfo = it.getSerializable(ARG_TASK_INFO)
            // The type check skips any other value stored under the key, and taskInfo then stays
            // unset.
            if (argTaskInfo is TaskInfo) {
                taskId = argTaskInfo.taskId
                taskInfo = argTaskInfo
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dlg_task_list_operation, container, false)
        binding.model = taskInfo
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.onOperation = operationListener
    }

    companion object {

        private const val ARG_TASK_INFO = "ARG_TASK_ID"

        /**
         * This factory is what puts the TaskInfo into arguments, and a plain constructor call
         * leaves taskInfo unset.
         */
        fun newInstance(taskInfo: TaskInfo): TaskListOperationDialog {
            val dialog = TaskListOperationDialog()
            val bundle = Bundle()
            bundle.putSerializable(ARG_TASK_INFO, taskInfo)
            dialog.arguments = bundle
            return dialog
        }
    }

    interface OnInteractionListener {
        fun onFinish(taskId: Long)
        fun onDelete(taskId: Long)
        fun onPin(taskId: Long)
        fun onUnpin(taskId: Long)
    }

    interface OnOperationListener {
        fun onItemSelected(index: Int)
    }
}
