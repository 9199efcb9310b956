/*
 * Lets the user pick a task for a newly placed app widget. onCreate reads the widget id from the
 * launching intent and then loads tasks off the main thread into a TaskSelectionAdapter in SINGLE
 * mode. On confirm, the selected ids go to WidgetStore, the subclass's processor updates that
 * widget, and the activity returns RESULT_OK with the id. Subclasses only choose the processor
 * through createProcessor.
 */
package top.jalrenia.widget.config

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers
import top.jalrenia.app.export.widget.WidgetTask
import top.jalrenia.app.platform.base.BaseBindingActivity
import top.jalrenia.app.platform.rx.RxUtils
import top.jalrenia.app.platform.utils.DateUtils
import top.jalrenia.app.platform.utils.ToastUtils
import top.jalrenia.widget.R
import top.jalrenia.widget.data.TaskRepository
import top.jalrenia.widget.data.WidgetStore
import top.jalrenia.widget.adapter.TaskSelectionAdapter
import top.jalrenia.widget.databinding.TaskSelectionBinding
import top.jalrenia.widget.model.TaskItemModel
import top.jalrenia.widget.process.BaseWidgetViewProcessor
import top.jalrenia.widget.process.ViewFinder

// 基础的选择任务配置界面
abstract class BaseWidgetTaskSelectionActivity : BaseBindingActivity<TaskSelectionBinding>(), ViewFinder {
    /**
     * Set once in onCreate from the intent and used by confirm and the result intent.
     */
    private var appWidgetId: Int = 0
    private val adapter = TaskSelectionAdapter()
    /**
     * Lazy, so createProcessor is first called when a selection is confirmed, not while the
     * activity starts.
     */
    private val processor by lazy { createProcessor() }

    override fun layoutResId(): Int = R.layout.layout_task_selection_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Set before any early finish, so leaving by back, home or a bad intent reports
        // cancellation to the widget host, which then drops the widget.
        setResult(RESULT_CANCELED)

        if (intent == null || intent.extras == null) {
            finish()
            return
        }

        // A missing extra yields INVALID_APPWIDGET_ID, which the next check treats as a reason to
        // finish.
        appWidgetId = intent.extras!!.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        adapter.setSelectionMode(TaskSelectionAdapter.SelectionMode.SINGLE)

        mBinding.rvList.layoutManager = LinearLayoutManager(this)

        mBinding.rvList.adapter = adapter

        mBinding.confirmButton.setOnClickListener {
            confirmSelection()
        }

        loadTasks()

    }

    private fun loadTasks() {
        // Clears the list and shows the empty state until the load delivers.
        bindTasks(emptyList())

        // Emits the repository list once, splits it into single tasks, maps each to a model, then
        // gathers them back into one list. The repository is read on the io scheduler and bound on
        // the main thread; a null repository result becomes an empty list, which shows the empty
        // state.
        Observable.create(TaskListLoader)
                .flatMap(TaskListToObservable)
                .map(TaskToItemMapper)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils.subscriber(Action1<List<TaskItemModel>> {
                    bindTasks(it)
                }))

    }

    private fun bindTasks(list: List<TaskItemModel>) {
        mBinding.empty = list.isEmpty()
        adapter.setItems(list)
    }

    /**
     * Requires at least one selection; otherwise a toast is shown and the activity stays open.
     */
    private fun confirmSelection() {
        val selectedIds = adapter.getSelectedIds()

        if (selectedIds.isEmpty()) {
            ToastUtils.show("请选择要展示的目标")
            return
        }

        // The ids are stored before the processor update and before the RESULT_OK result.
        WidgetStore.save(appWidgetId, selectedIds)

        saveWidgetBinding()


        finishWithResult()

    }

    abstract fun createProcessor(): BaseWidgetViewProcessor<*>

    private fun saveWidgetBinding() {
        processor.update(appWidgetId)
    }

    private fun finishWithResult() {
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_OK, resultValue)
        finish()
    }

    /**
     * Home finishes with the RESULT_CANCELED set in onCreate.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * 加载任务列表
     */
    private object TaskListLoader : Observable.OnSubscribe<List<WidgetTask>> {
        override fun call(subscriber: Subscriber<in List<WidgetTask>>) {
            subscriber.onStart()

            // A null task list is replaced by an empty one, so onNext always gets a list.
            val tasks = TaskRepository.instance().taskList() ?: emptyList()

            subscriber.onNext(tasks)

            subscriber.onCompleted()
        }

    }

    /**
     * 任务列表转换成 Observable
     */
    private object TaskListToObservable : Func1<List<WidgetTask>, Observable<WidgetTask>> {
        override fun call(tasks: List<WidgetTask>): Observable<WidgetTask> {
            return Observable.from(tasks)
        }

    }

    /**
     * 任务转换成 UI 模型
     */
    private object TaskToItemMapper : Func1<WidgetTask, TaskItemModel> {
        override fun call(task: WidgetTask): TaskItemModel {
            val model = TaskItemModel()

            model.id = task.id
            model.title = task.title
            model.cover = task.cover
            // The creation time is formatted as year/month/day, and " 创建" is appended.
            model.dateLabel = DateUtils.format(task.createdAt, "yyyy/MM/dd") + " 创建"
            // Every loaded item starts unselected, so each opening of the screen starts with
            // nothing chosen.
            model.isSelected = false

            return model
        }

    }

}
