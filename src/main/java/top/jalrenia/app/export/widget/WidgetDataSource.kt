package top.jalrenia.app.export.widget

/**
 * The app's goals, as the widget module reads them.
 */
interface WidgetDataSource {
    fun taskList(): MutableList<WidgetTask>

    /**
     * Null when no goal has this id.
     */
    fun query(id: Long): WidgetData?
}
