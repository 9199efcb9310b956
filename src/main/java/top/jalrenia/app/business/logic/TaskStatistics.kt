package top.jalrenia.app.business.logic

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import top.jalrenia.app.business.database.RecordRepository
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.stats.RecordStats
import java.util.Calendar
import java.util.Locale

object TaskStatistics {
    /**
     * days is the number of distinct record dates, and index is the task's position in the active
     * list.
     */
    data class TaskPunchInfo(val index: Int, val name: String, val days: Int)

    /**
     * Emits the largest day count among active tasks, not an id, on the main thread.
     */
    fun loadFirstTaskId(): Observable<Int> {
        return TaskRepository.observeActiveTasks()
            .a(rx.f.a_2.a())
            .c { tasks -> Observable.a(tasks) }
            .d { task ->
                RecordStats.countDays(task.records)
            }
            // sorted descending, so the first element is the largest
            .a { i, j -> j - i }
            .b { it.isNotEmpty() }
            .d { it.first() }
            .a(AndroidSchedulers.mainThread())
    }

    /**
     * Emits the record dates of the active task with the most distinct dates, each as a Calendar
     * in the default locale.
     */
    fun loadRecordCalendars(): Observable<List<Calendar>> {
        return TaskRepository.observeActiveTasks()
            .a(rx.f.a_2.a())
            .c { tasks -> Observable.a(tasks) }
            .d { task -> RecordStats.distinctDates(task.records) }
            .a { source, target -> target.size - source.size }
            .b { it.isNotEmpty() }
            .d { it.first() }
            .c { dates -> Observable.a(dates) }
            .d { timeInMillis ->
                Calendar.getInstance(Locale.getDefault())
                    .apply { this.timeInMillis = timeInMillis }
            }
            .c()
            .a(AndroidSchedulers.mainThread())
    }

    fun loadHourlyCounts(): Observable<IntArray> {
        return RecordRepository.loadAllRecords()
            .a(rx.f.a_2.a())
            .c { records -> Observable.a(records) }
            .d { record -> record.createdAt }
            .c()
            .d { timesList ->
                IntArray(24).also { hours ->
                    for (time in timesList) {
                        // 时区偏移
                        val h = ((time + 24 * 3_600_000 / 3) / 3_600_000 % 24).toInt()
                        hours[h] += 1
                    }
                }
            }
            .a(AndroidSchedulers.mainThread())
    }

    fun loadTaskPunchInfos(): Observable<List<TaskPunchInfo>> {
        return TaskRepository.observeActiveTasks()
            .a(rx.f.a_2.a())
            .d { tasks ->
                tasks.mapIndexed { index, task ->
                    TaskPunchInfo(
                        index,
                        task.name,
                        RecordStats.distinctDates(task.records).size
                    )
                }
            }
            .a(AndroidSchedulers.mainThread())
    }
}
