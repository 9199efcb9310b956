/*
 * Keeps one shared repository whose two reads forward to whichever WidgetDataSource is set at the
 * time of the call.
 */
package top.jalrenia.widget.data

import top.jalrenia.app.export.widget.WidgetData
import top.jalrenia.app.export.widget.WidgetDataSource
import top.jalrenia.app.export.widget.WidgetTask
import top.jalrenia.app.platform.utils.NoOpUtils

/**
 * The widget module's way to the app's goals. The app hands its WidgetDataSource to [source];
 * until then every read finds nothing.
 */
class TaskRepository private constructor() {
    /**
     * Writable and read on every call, so setting it once changes what all later taskList and
     * query calls return.
     */
    var source: WidgetDataSource = NoOpUtils.instance(WidgetDataSource::class.java)

    fun taskList(): List<WidgetTask>? = source.taskList()

    fun query(id: Long): WidgetData? = source.query(id)

    companion object {
        private val INSTANCE = TaskRepository()

        @JvmStatic
        fun instance() = INSTANCE
    }
}
