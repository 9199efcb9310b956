package top.jalrenia.app.export.widget

/**
 * Counts in days: done punched, skipped not punched, duration since the goal's first day.
 */
data class WidgetData(
    val taskId: Long,
    val name: String,
    val done: Int,
    val skipped: Int,
    val duration: Int,
    val punchable: Boolean
)
