package top.jalrenia.app.business.widget

import rx.Observable
import top.jalrenia.app.business.model.TaskStatus
import top.jalrenia.app.business.repository.TaskRepository
import top.jalrenia.app.business.service.PunchService
import top.jalrenia.app.business.statistics.RecordStatistics
import top.jalrenia.app.export.widget.WidgetData
import top.jalrenia.app.export.widget.WidgetDataSource
import top.jalrenia.app.export.widget.WidgetTask

class WidgetDataService : WidgetDataSource {

    /**
     * Flattens every task list that queryTasks emits into one list. It blocks the calling thread
     * until that Observable completes.
     */
    override fun taskList(): MutableList<WidgetTask> {
        return PunchService.queryTasks().flatMap { Observable.from(it) }
                .map { WidgetTask(it.id, it.name, it.done, it.total) }
                .toList().toBlocking().first()
    }

    override fun query(id: Long): WidgetData? {
        val task = TaskRepository.findTask(id)
        // Returns null when no task has this id.
        return task?.let {
            val done = RecordStatistics.countDone(it.records)
            val skipped = RecordStatistics.countSkipped(it.records)
            val allMatch = RecordStatistics.allMatch(it.records, TaskStatus.fromValue(it.status))
            // The last argument is true when at least one record does not match the task's status.
            WidgetData(it.taskId, it.name, done, skipped, it.duration, !allMatch)
        }
    }

}
