/*
 * Lists finished goals horizontally, showing a spinner during the first load and an empty-state
 * flag when there are none. loadTasks is the single path that fetches the list and pushes it into
 * the adapter and the flag. Both the first load and deletion reuse it. A long press offers
 * deletion, which asks for confirmation, sets the goal's status to false and then reloads.
 */
package top.jalrenia.app.business.task.finished.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import rx.Observable
import rx.functions.Action0
import rx.functions.Action1
import top.jalrenia.app.business.R
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.databinding.FinishedTaskListBinding
import top.jalrenia.app.business.task.TaskDialogs
import top.jalrenia.app.business.task.finished.TaskFinishedRepository
import top.jalrenia.app.business.ui.dialog.ListOperationDialog
import top.jalrenia.app.platform.base.BaseBindingActivity
import top.jalrenia.app.platform.rx.RxUtils
import top.jalrenia.app.platform.utils.SnackbarUtils
import top.jalrenia.app.platform.utils.StatusBarUtils
import top.jalrenia.app.platform.utils.StringUtils

class FinishedTaskListActivity : BaseBindingActivity<FinishedTaskListBinding>() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, FinishedTaskListActivity::class.java)
            ActivityCompat.startActivity(context, intent, null)
        }
    }

    private val adapter: FinishTaskListAdapter = FinishTaskListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.setStatusBarColor(this, StringUtils.getColor(R.color.widgetBaseWhite))
        StatusBarUtils.setLightStatusBar(this, true)

        // The delete entry only opens the confirmation in deleteTask; nothing changes until the
        // user confirms.
        adapter.onItemLongClickListener = { t, _ ->
            val dialog = ListOperationDialog()
            dialog.addItem(R.drawable.ic_delete, "删除", listener = View.OnClickListener {
                deleteTask(t)
            })
            dialog.show(supportFragmentManager, "operation_dialog")
        }

        mBinding.rvFinishedTaskList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvFinishedTaskList.adapter = adapter
        mBinding.setOnBackClick(View.OnClickListener {
            finish()
        })

        // doOnTerminate hides the spinner after either completion or error.
        mBinding.progress.show()
        loadTasks()
                .doOnTerminate(Action0 { mBinding.progress.hide() })
                .subscribe(RxUtils.subscriber())

    }

    private fun deleteTask(task: FinishedTask) {
        TaskDialogs.confirm(supportFragmentManager) {
            // flatMap chains the reload after the status update, so the snackbar runs only once
            // the adapter already holds the refreshed list.
            TaskRepository.updateTaskStatus(task.id, false).flatMap { loadTasks() }.subscribe(RxUtils.subscriber(Action1 {
                SnackbarUtils.showSnackbar(mBinding.contentView, "已删除")
            }))
        }
    }

    /**
     * The adapter and empty flag change only inside doOnNext, so nothing updates unless the
     * Observable is subscribed; an empty list sets empty to true.
     */
    private fun loadTasks(): Observable<List<FinishedTask>> = TaskFinishedRepository.getFinishedTasks()
            .doOnNext(Action1 { adapter.setItems(it);mBinding.empty = it.isEmpty() })

    override fun layoutResId(): Int = R.layout.activity_finished_task_list

}
