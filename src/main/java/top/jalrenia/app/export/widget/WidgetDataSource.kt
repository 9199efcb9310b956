/*
 * The contract the widgets call: the goal list, and one goal's counts by id, or null.
 */
package top.jalrenia.app.export.widget

/**
 * What the app hands to the home-screen widgets.
 */
interface WidgetDataSource {
    fun taskList(): MutableList<WidgetTask>

    fun query(id: Long): WidgetData?
}
