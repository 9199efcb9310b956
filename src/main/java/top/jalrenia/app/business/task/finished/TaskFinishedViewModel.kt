/*
 * Gives the finished-task dialog a task's title and check-in summary as LiveData built on taskId.
 * Setting taskId makes TaskLoader subscribe to the repository's task stream. Each task it emits
 * updates title through TitleMapper and starts a new SummaryMapper computation. Because switchMap
 * is used, the new summary source replaces the previous one. close posts ACTION_CLOSE through the
 * base action mechanism, so the observing view can dismiss itself.
 */
package top.jalrenia.app.business.task.finished

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.stats.RecordStats
import top.jalrenia.app.platform.rx.RxUtils
import top.jalrenia.app.platform.viewmodel.BaseActionViewModel

class TaskFinishedViewModel : BaseActionViewModel() {

    val taskId = MutableLiveData<Long>()

    /**
     * When taskId changes, switchMap stops forwarding from the LiveData built for the previous id,
     * so only the newest task's values reach title and summary.
     */
    private val task: LiveData<TaskModel> = Transformations.switchMap(taskId, TaskLoader())

    /**
     * 标题
     */
    val title: LiveData<String> = Transformations.map(task, TitleMapper)

    /**
     * 摘要
     */
    val summary = Transformations.switchMap(task, SummaryMapper)


    class TaskLoader : Function<Long, LiveData<TaskModel>> {
        override fun apply(t: Long?): LiveData<TaskModel> {
            return loadTask(t)
        }

        private fun loadTask(t: Long?): LiveData<TaskModel> {
            val liveData = MutableLiveData<TaskModel>()
            // A null id returns a LiveData that never gets a value, so title and summary stay
            // unset.
            if (t != null) {
                TaskRepository.observeTask(t).subscribe(RxUtils.subscriber(Action1<TaskModel> {
                    setTask(liveData, it)
                }))
            }
            return liveData
        }

        private fun setTask(liveData: MutableLiveData<TaskModel>, task: TaskModel) {
            liveData.value = task
        }
    }

    object TitleMapper : Function<TaskModel?, String> {
        override fun apply(t: TaskModel?): String {
            return toTitle(t)
        }

        private fun toTitle(t: TaskModel?): String {
            // A null task, or a task without a name, gives an empty title.
            return t?.name ?: ""
        }

    }

    object SummaryMapper : Function<TaskModel, LiveData<String>> {
        override fun apply(t: TaskModel): LiveData<String> {
            return toSummary(t)
        }

        private fun toSummary(t: TaskModel): LiveData<String> {
            val liveData = MutableLiveData<String>()

            // Counting runs on a new thread for each emitted task. The result is set on the main
            // thread because MutableLiveData.value may only be assigned there.
            Observable.create(SummarySubscribe(t))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RxUtils.subscriber(Action1<String> {
                        setSummary(liveData, it)
                    }))

            return liveData
        }

        class SummarySubscribe(private val task: TaskModel) : Observable.OnSubscribe<String> {
            override fun call(t: Subscriber<in String>) {
                emitSummary(t)
            }

            private fun emitSummary(t: Subscriber<in String>) {
                t.onStart()

                val countDays = RecordStats.countDays(task.records)
                val longestStreak = RecordStats.longestStreak(task.records)

                // The text includes the total counted days and the longest streak, both computed
                // from the same records list.
                t.onNext("总打卡 $countDays 天，连续打卡 $longestStreak 天")
                t.onCompleted()
            }

        }

        private fun setSummary(liveData: MutableLiveData<String>, summary: String) {
            liveData.value = summary
        }
    }


    fun close() {
        postAction(ACTION_CLOSE)
    }

    companion object {
        const val ACTION_CLOSE = "action_close"
    }
}
