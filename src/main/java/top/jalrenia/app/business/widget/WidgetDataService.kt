package top.jalrenia.app.business.widget

import rx.Observable
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.logic.PunchRepository
import top.jalrenia.app.business.model.daysToMillis
import top.jalrenia.app.business.stats.RecordStats
import top.jalrenia.app.export.widget.WidgetData
import top.jalrenia.app.export.widget.WidgetDataSource
import top.jalrenia.app.export.widget.WidgetTask
import top.jalrenia.app.platform.utils.DateUtils

class WidgetDataService : WidgetDataSource {

    /**
     * Flattens every task list that loadAllTasks emits into one list. It blocks the calling thread
     * until that Observable completes.
     */
    override fun taskList(): MutableList<WidgetTask> {
        return PunchRepository.loadAllTasks().flatMap { Observable.from(it) }
                .map { WidgetTask(it.taskId, it.name, !it.punchableToday, it.totalDays) }
                .toList().toBlocking().first()
    }

    override fun query(id: Long): WidgetData? {
        val task = TaskRepository.findTask(id)
        // Returns null when no task has this id.
        return task?.let {
            val done = RecordStats.countDays(it.records)
            // Days from the creation day to today, both counted.
            val duration = ((DateUtils.getTodayStart() - DateUtils.getDayStart(it.createdAt)) / 86400000L).toInt() + 1
            val punchable = RecordStats.hasElapsedSince(it.records, daysToMillis(it.punchInterval))
            WidgetData(it.taskId, it.name, done, duration - done, duration, punchable)
        }
    }

}
