/*
 * Shows the user's tasks in a two-column staggered grid and turns taps, long presses and dialog
 * choices into repository updates, new activities and list reloads. loadTasks reads every task
 * from PunchRepository, publishes the list to viewModel.tasks (whose observer fills taskAdapter)
 * and sets the create button's visibility from the count. loadSyncedTasks runs the cloud load and
 * then loadTasks on a new thread. reloadTasks and pull-to-refresh both use it and clear
 * viewModel.loading at the end. The view model must be made in onCreate before onViewCreated binds
 * it, and results from opened activities or finished dialogs trigger reloadTasks.
 */
package top.jalrenia.app.business

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import java.util.HashMap
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import top.jalrenia.app.business.adapter.TaskListAdapter
import top.jalrenia.app.business.base.BaseBindingFragment
import top.jalrenia.app.business.binding.FragmentHomeBinding
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.database.migration.MigrationHelper
import top.jalrenia.app.business.passport.PassportServiceHolder
import top.jalrenia.app.business.logic.PunchRepository
import top.jalrenia.app.business.logic.TaskEditor
import top.jalrenia.app.business.model.TaskInfo
import top.jalrenia.app.business.punch.PunchNowDialog
import top.jalrenia.app.business.punch.PunchResultActivity
import top.jalrenia.app.business.setting.AppSettings
import top.jalrenia.app.business.sync.SyncManager
import top.jalrenia.app.business.task.TaskViewActivity
import top.jalrenia.app.business.task.finished.TaskFinishedDialog
import top.jalrenia.app.business.task.finished.TaskFinishedRepository
import top.jalrenia.app.business.ui.dialog.CommonDialog
import top.jalrenia.app.business.ui.dialog.TaskListOperationDialog
import top.jalrenia.app.business.ui.refresh.PullToRefreshView
import top.jalrenia.app.business.vm.TaskListViewModel
import top.jalrenia.app.export.UserInfo
import top.jalrenia.app.export.UserService
import top.jalrenia.app.platform.rx.RxUtils
import top.jalrenia.app.platform.utils.DateUtils
import top.jalrenia.app.platform.utils.SnackbarUtils
import top.jalrenia.app.platform.utils.ToastUtils
import top.jalrenia.app.platform.viewmodel.CallbackViewModelFactory
import top.jalrenia.app.platform.viewmodel.ValueObserver

class HomeFragment : BaseBindingFragment<FragmentHomeBinding>(), TaskListAdapter.OnTaskInteractionListener, TaskListViewModel.TaskListCallback {

    /**
     * Opens the punch result screen after a punch completes. Returning with RequestPunched reloads
     * the list in onActivityResult, whatever the result code.
     */
    private val punchNowListener = object : PunchNowDialog.OnInteractionListener {
        override fun onPunchCompleted(taskId: Long, recordId: Long) {
            startActivityForResult(Intent(context, PunchResultActivity::class.java)
                    .apply {
                        // The extra keys are plain strings, so the receiving activity has to read
                        // exactly these names.
                        putExtra("INTENT_TASK_ID", taskId)
                        putExtra("INTENT_RECORD_ID", recordId)
                    }, RequestPunched)
        }
    }

    /**
     * Handles the actions picked in TaskListOperationDialog. Each mutation is followed by
     * loadTasks through flatMap, so the list and button state are refreshed before any snackbar
     * shows.
     */
    private val operationListener = object : TaskListOperationDialog.OnInteractionListener {
        override fun onFinish(taskId: Long) {
            // Both branches can end in showFinishedDialog. When isFinished emits true, a plain
            // confirmation is shown. When it emits false, a warning about fewer than 21 punch days
            // is shown first.
            TaskFinishedRepository.isFinished(taskId)
                    .subscribe(RxUtils.subscriber { isFinished ->
                        if (isFinished) {
                            CommonDialog.Builder()
                                    .useConfirmDefaults()
                                    .setContent("确认将该该目标置为已完成吗？")
                                    .setPositiveText("确认")
                                    .setPositiveListener(object : CommonDialog.OnDialogClickListener {
                                        override fun onClick(commonDialog: CommonDialog) {
                                            commonDialog.dismiss()
                                            showFinishedDialog(taskId)
                                        }
                                    })
                                    .setNegativeText("取消")
                                    .setNegativeListener(object : CommonDialog.OnDialogClickListener {
                                        override fun onClick(commonDialog: CommonDialog) {
                                            commonDialog.dismiss()
                                        }
                                    })
                                    .build()
                                    .showDialog(fragmentManager)
                        } else {
                            // Here the button roles are swapped: the positive button only
                            // dismisses, and the negative "continue anyway" button proceeds to the
                            // finished dialog.
                            CommonDialog.Builder()
                                    .useConfirmDefaults()
                                    .setContent("该目标当前打卡天数不足 21 天，不建议标记为已完成哦~")
                                    .setPositiveText("知道了")
                                    .setPositiveListener(object: CommonDialog.OnDialogClickListener {
                                        override fun onClick(commonDialog: CommonDialog) {
                                            commonDialog.dismiss()
                                        }
                                    })
                                    .setNegativeText("仍要继续")
                                    .setNegativeListener(object: CommonDialog.OnDialogClickListener {
                                        override fun onClick(commonDialog: CommonDialog) {
                                            commonDialog.dismiss()
                                            showFinishedDialog(taskId)
                                        }
                                    })
                                    .build()
                                    .showDialog(fragmentManager)
                        }
                    })
        }

        override fun onDelete(taskId: Long) {
            CommonDialog.Builder()
                    .useConfirmDefaults()
                    .setContent("确定删除该目标？")
                    .setPositiveListener(object : CommonDialog.OnDialogClickListener {
                        override fun onClick(commonDialog: CommonDialog) {
                            // The dialog stays open while the status update and reload run. It is
                            // dismissed and the snackbar is shown only from the onNext lambda
                            // given to RxUtils.subscriber.
                            TaskRepository.updateTaskStatus(taskId).flatMap { loadTasks() }
                                    .subscribe(RxUtils.subscriber {
                                        commonDialog.dismiss()
                                        showSnackbar("已删除")
                                    })
                        }
                    })
                    .setNegativeListener(object : CommonDialog.OnDialogClickListener {
                        override fun onClick(commonDialog: CommonDialog) {
                            commonDialog.dismiss()
                        }
                    })
                    .build()
                    .showDialog(fragmentManager)
        }

        // Pinning calls TaskEditor.restoreTask and then reloads. The snackbar is shown once for
        // each list the reload emits.
        override fun onPin(taskId: Long) {
            TaskEditor.restoreTask(taskId)
                    .flatMap { loadTasks() }
                    .subscribe(RxUtils.subscriber {
                        // The snackbar's undo action runs onUnpin for the same task.
                        SnackbarUtils.showSnackbarWithAction(binding.rootLayout, "已置顶", "撤销", View.OnClickListener {
                            onUnpin(taskId)
                        })
                    })
        }

        // Reached both from the operation dialog and from the pin snackbar's undo action. It calls
        // TaskEditor.deleteTask and then reloads.
        override fun onUnpin(taskId: Long) {
            TaskEditor.deleteTask(taskId)
                    .flatMap { loadTasks() }
                    .subscribe(RxUtils.subscriber {
                        showSnackbar("已取消置顶")
                    })
        }
    }

    /**
     * One adapter for the fragment's whole life. The create button's click handler and onResume
     * read its size to apply the task limit.
     */
    private val taskAdapter = TaskListAdapter()

    private val userInfoCallback = object : UserService.UserInfoCallback {
        // The user info value is never inspected, null included. Every update simply reloads.
        override fun update(value: UserInfo?) {
            reloadTasks()

            // Check the fragment is added.
            if (isAdded) {
                // checkMigration needs childFragmentManager, which is why it sits behind the
                // isAdded guard. When the migration callback runs, the list is reloaded a second
                // time.
                MigrationHelper.checkMigration(childFragmentManager) {
                    reloadTasks()
                }
            }
        }
    }

    private fun showFinishedDialog(taskId: Long) {
        // The dialog goes into the child fragment manager, so its lifetime follows this
        // fragment's.
        TaskFinishedDialog.newInstance(taskId)
                .apply {
                    // After the dialog closes, the task is archived and the list reloaded. The
                    // reload runs for any emitted value.
                    setOnDismissCallback {
                        TaskFinishedRepository.archiveTask(taskId)
                                .subscribe(RxUtils.subscriber {
                                    reloadTasks()
                                })
                    }
                }
                .showDialog(childFragmentManager)

    }

    override fun onPunchClicked(model: TaskInfo) {
        // Passes the task id, the literal 1 and the time from DateUtils.getNetworkTime().
        PunchNowDialog.newInstance(model.taskId, 1, DateUtils.getNetworkTime())
                .apply {
                    setOnInteractionListener(punchNowListener)
                }.show(fragmentManager, "punch_now_dialog")
    }

    override fun onTaskLongPressed(model: TaskInfo) {
        TaskListOperationDialog
                .newInstance(model)
                .apply {
                    setOnInteractionListener(operationListener)
                }.show(fragmentManager, "TaskListOperationDialog")
    }

    override fun onTaskClicked(model: TaskInfo) {
        // Unlike create and punch results, a result from the task view triggers a reload only when
        // it is RESULT_OK.
        startActivityForResult(Intent(context, TaskViewActivity::class.java)
                .apply {
                    putExtra("arg_task_id", model.taskId)
                }, RequestUpdateTask)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home
    }

    private lateinit var viewModel: TaskListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so it survives configuration changes.
        // setCallback then registers this fragment as its TaskListCallback. Because viewModel is
        // lateinit, onViewCreated would throw if this had not run first.
        viewModel = ViewModelProviders.of(this, CallbackViewModelFactory()).get(TaskListViewModel::class.java)
        viewModel.setCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel

        taskAdapter.onInteractionListener = this
        binding.rvTaskList.adapter = taskAdapter
        binding.rvTaskList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        binding.fabCreateNew.setOnClickListener {
            // The limit only warns. With the setting off and 3 tasks in the adapter, 3 >=
            // MaxTaskSize shows the alert, and confirming it still opens the editor. With 2 tasks
            // the editor opens directly.
            if (!AppSettings.isCreateNoLimit() && taskAdapter.size >= MaxTaskSize) {
                CommonDialog.Builder()
                        .setContent("为保障目标完成度，默认不允许创建超过4个目标（可在设置中解除限制）")
                        .useAlertDefaults()
                        .setPositiveListener(object : CommonDialog.OnDialogClickListener {
                            override fun onClick(commonDialog: CommonDialog) {
                                commonDialog.dismiss()
                                openCreateTask()
                            }
                        }).build().showDialog(childFragmentManager)
            } else {
                openCreateTask()
            }
        }

        binding.refreshView.onRefreshListener = object : PullToRefreshView.OnRefreshListener {
            override fun onRefresh() {
                // doOnNext runs once per emitted list, so sync() is triggered for each list from
                // either source, not once per refresh. As in reloadTasks, a failed cloud load
                // still reloads the local list.
                loadSyncedTasks()
                        .doOnError { loadTasks().subscribe(RxUtils.subscriber()) }
                        .doOnNext {
                            SyncManager.sync()
                        }
                        .subscribe(RxUtils.subscriber({
                            // Both callbacks clear loading, so the refresh spinner stops whether
                            // the chain completes or fails.
                            viewModel.loading.value = false
                        }, {
                            viewModel.loading.value = false
                        }))
            }
        }

        // Each list published by loadTasks replaces the adapter's contents.
        viewModel.tasks.observe(this, object : ValueObserver<List<TaskInfo>>() {
            override fun onValue(t: List<TaskInfo>) {
                taskAdapter.updateList(t)
            }
        })

        // This value drives the pull-to-refresh spinner. The reload paths here only ever set it to
        // false.
        viewModel.loading.observe(this, object : ValueObserver<Boolean>() {
            override fun onValue(t: Boolean) {
                binding.refreshView.setRefreshing(t)
            }
        })

        // The callback reloads on every user info update, so more reloads can follow the initial
        // reload below.
        PassportServiceHolder.passportService
                .userInfo(userInfoCallback)

        reloadTasks()
    }

    private fun loadSyncedTasks(): Observable<List<Any>> {
        // concat subscribes to loadTasks only after the cloud load completes. If the cloud load
        // errors, the local load inside concat never runs, so callers start a separate loadTasks
        // in doOnError. Subscribers after observeOn receive values on the main thread.
        return Observable.concat<List<Any>>(SyncManager.loadCloudData(), loadTasks())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun openCreateTask() {
        // A result with RequestCreateTask reloads the list whatever the result code.
        startActivityForResult(Intent(context, TaskEditActivity::class.java), RequestCreateTask)
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the button rule from the adapter's current size, which picks up a changed
        // create-no-limit setting when the screen resumes.
        applyFabVisibility(taskAdapter.size)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Create and punch results reload without checking resultCode.
        if (requestCode == RequestCreateTask || requestCode == RequestPunched) {
            reloadTasks()
        }

        if (requestCode == RequestUpdateTask && resultCode == Activity.RESULT_OK) {
            reloadTasks()
        }
    }

    private fun showSnackbar(text: String) {
        SnackbarUtils.showSnackbar(binding.rootLayout, text)
    }

    private fun loadTasks(): Observable<List<TaskInfo>> {
        // Errors show a toast through LoadErrorHandler and are still passed on to the subscriber.
        return PunchRepository.loadAllTasks()
                .doOnNext({ taskInfos -> viewModel.tasks.value = taskInfos })
                .doOnNext({ list -> applyFabVisibility(list.size) })
                .doOnError(LoadErrorHandler)
    }

    private fun applyFabVisibility(size: Int) {
        // With the limit on, a size of 4 or more hides the button: size 4 gives GONE and size 3
        // gives VISIBLE. With the setting on, the button always stays visible.
        if (AppSettings.isCreateNoLimit()) {
            binding.fabCreateNew.visibility = View.VISIBLE
        } else {
            // 限制4个任务内
            binding.fabCreateNew.visibility = if (size >= 4) View.GONE else View.VISIBLE
        }
    }

    /**
     * A stateless object, so every load shares one handler instance.
     */
    private object LoadErrorHandler: Action1<Throwable> {
        override fun call(t: Throwable?) {
            ToastUtils.show("加载数据列表失败")
            t?.printStackTrace()
        }

    }

    private fun reloadTasks() {
        // Same chain as pull-to-refresh, but without the SyncManager.sync call for each emitted
        // list.
        loadSyncedTasks()
                .doOnError({
                    loadTasks()
                            .subscribe(RxUtils.subscriber())
                })
                .subscribe(RxUtils.subscriber({
                    viewModel.loading.value = false
                }, {
                    viewModel.loading.value = false
                }))
    }

    //region clear view cache

    private var viewCache: HashMap<Any, Any>? = null

    override fun clearViewCache() {
        // Empties the map only if one exists. It runs from onDestroyView after the superclass has
        // torn down the view.
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        /**
         * MaxTaskSize is used by the create button's click check. The three request codes let
         * onActivityResult tell the create, punch and task-view results apart.
         */
        const val MaxTaskSize = 3
        const val RequestCreateTask = 10010
        const val RequestPunched = 10011
        const val RequestUpdateTask = 10012
    }
    //endregion
}
