/*
 * Drives a task list screen. tasks is the source, and the empty flag, the unsynced count and the
 * unsynced message are all derived from it with Transformations.map, so each new list value
 * recomputes them. The count ignores the list contents and queries SyncRepository every time tasks
 * changes. sync() starts SyncManager only for a logged-in user and otherwise sends the user to
 * login.
 */
package top.jalrenia.app.business.vm

import android.arch.core.util.Function
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import top.jalrenia.app.business.database.SyncRepository
import top.jalrenia.app.business.passport.PassportServiceHolder
import top.jalrenia.app.business.model.TaskInfo
import top.jalrenia.app.business.setting.AppSettings
import top.jalrenia.app.business.sync.SyncManager
import top.jalrenia.app.platform.utils.CollectionUtils
import top.jalrenia.app.platform.utils.ToastUtils
import top.jalrenia.app.platform.viewmodel.Callback
import top.jalrenia.app.platform.viewmodel.CallbackType
import top.jalrenia.app.platform.viewmodel.CallbackViewModel

@CallbackType(TaskListViewModel.TaskListCallback::class)
class TaskListViewModel : CallbackViewModel<TaskListViewModel.TaskListCallback>() {

    val loading = MutableLiveData<Boolean>()
    val tasks = MutableLiveData<List<TaskInfo>>()

    val empty: LiveData<Boolean>
    private val unsyncedCount: LiveData<Long>
    val unsyncedMessage: LiveData<String>

    /**
     * Mapped LiveData compute only while observed. unsyncedMessage chains from unsyncedCount, so
     * observing the message alone is enough to trigger the count query.
     */
    init {
        empty = Transformations.map(tasks, EmptyCheckMapper)
        unsyncedCount = Transformations.map(tasks, UnsyncedCountMapper)
        unsyncedMessage = Transformations.map(unsyncedCount, UnsyncedMessageMapper)
    }


    fun sync() {
        // Without login it shows a toast, starts login and returns. Nothing here resumes the sync
        // once login finishes.
        if (!PassportServiceHolder.passportService.isLogin()) {
            ToastUtils.show("登录后才可以享受云同步功能哦~")
            PassportServiceHolder.passportService.login()
            return
        }

        SyncManager.sync()
    }

    private object UnsyncedMessageMapper : Function<Long, String> {
        override fun apply(input: Long): String {
            return formatUnsynced(input)
        }

        private fun formatUnsynced(unsynced: Long): String {
            // Empty unless the sync server setting is on and the count is positive. For example, 3
            // yields the local-records text containing 3, while 0 yields an empty string.
            return if (AppSettings.isSyncServer() && unsynced > 0) "本地 $unsynced 条记录未同步" else ""
        }

    }

    private object UnsyncedCountMapper : Function<List<TaskInfo>, Long> {
        override fun apply(input: List<TaskInfo>?): Long {
            return countUnsynced(input)
        }

        private fun countUnsynced(input: List<TaskInfo>?): Long {
            // The list argument is unused. The query runs on the main thread, where
            // Transformations.map calls its function.
            return SyncRepository.countUnsyncedRecords()
        }

    }

    private object EmptyCheckMapper : Function<List<TaskInfo>, Boolean> {
        override fun apply(input: List<TaskInfo>?): Boolean {
            return isListEmpty(input)
        }

        private fun isListEmpty(input: List<TaskInfo>?): Boolean {
            // The result comes from CollectionUtils.isAnyEmpty, called with the list, which may be
            // null.
            return CollectionUtils.isAnyEmpty(input)
        }

    }

    interface TaskListCallback : Callback

}
