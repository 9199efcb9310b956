package top.jalrenia.app.export.widget

/**
 * What a widget card shows of one goal.
 */
class WidgetData(val taskId: Long, val name: String, val done: Int, val skipped: Int, val duration: Long, val changed: Boolean)
