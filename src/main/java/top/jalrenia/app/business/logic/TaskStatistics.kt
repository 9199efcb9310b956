/*
 * Computes punch statistics from the task and record repositories. Each method does its work on a
 * new thread and emits on the Android main thread. Per-task figures come from RecordStats, as day
 * counts or distinct dates. Hourly figures come from the creation times of all records.
 */
package top.jalrenia.app.business.logic

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import top.jalrenia.app.business.database.RecordRepository
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.stats.RecordStats
import java.util.Calendar
import top.jalrenia.app.platform.utils.DateUtils

object TaskStatistics {
    data class TaskPunchInfo(val index: Int, val name: String, val days: Int)

    /**
     * Emits the largest day count among the active tasks. With no active tasks the sorted list is
     * empty, the filter drops it, and nothing is emitted.
     */
    fun loadMostPunchDays(): Observable<Int> {
        return TaskRepository.observeActiveTasks()
            .observeOn(Schedulers.newThread())
            .flatMap { tasks -> Observable.from(tasks) }
            .map { task ->
                RecordStats.countDays(task.records)
            }
            // sorted descending, so the first element is the largest
            .toSortedList { i, j -> j - i }
            .filter { it.isNotEmpty() }
            .map { it.first() }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Picks the active task with the most distinct record dates and turns each of its dates, read
     * as epoch milliseconds, into a Calendar. When there are no active tasks, nothing is emitted.
     */
    fun loadRecordCalendars(): Observable<List<Calendar>> {
        return TaskRepository.observeActiveTasks()
            .observeOn(Schedulers.newThread())
            .flatMap { tasks -> Observable.from(tasks) }
            .map { task -> RecordStats.distinctDates(task.records) }
            .toSortedList { source, target -> target.size - source.size }
            .filter { it.isNotEmpty() }
            .map { it.first() }
            .flatMap { dates -> Observable.from(dates) }
            .map { timeInMillis ->
                DateUtils.createCalendar()
                    .apply { this.timeInMillis = timeInMillis }
            }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Counts records by hour of day after shifting each creation time by 24 * 3,600,000 / 3 =
     * 28,800,000 ms, which is eight hours.
     */
    fun loadHourlyCounts(): Observable<IntArray> {
        return RecordRepository.loadAllRecords()
            .observeOn(Schedulers.newThread())
            .flatMap { records -> Observable.from(records) }
            .map { record -> record.createdAt }
            .toList()
            .map { timesList ->
                IntArray(24).also { hours ->
                    for (time in timesList) {
                        // 时区偏移
                        val h = ((time + 24 * 3_600_000 / 3) / 3_600_000 % 24).toInt()
                        // Example: createdAt 0 gives (0 + 28,800,000) / 3,600,000 = 8, so slot 8
                        // is incremented.
                        hours[h] += 1
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The index is the task's position in the active-task list. The days value counts distinct
     * record dates, not RecordStats.countDays.
     */
    fun loadTaskPunchInfos(): Observable<List<TaskPunchInfo>> {
        return TaskRepository.observeActiveTasks()
            .observeOn(Schedulers.newThread())
            .map { tasks ->
                tasks.mapIndexed { index, task ->
                    TaskPunchInfo(
                        index,
                        task.name,
                        RecordStats.distinctDates(task.records).size
                    )
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
