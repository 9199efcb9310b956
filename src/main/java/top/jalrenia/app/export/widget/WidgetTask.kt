package top.jalrenia.app.export.widget

/**
 * done: punched today; total: days punched in all.
 */
data class WidgetTask(val id: Long, val name: String, val done: Boolean, val total: Int)
