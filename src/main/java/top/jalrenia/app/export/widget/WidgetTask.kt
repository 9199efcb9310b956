package top.jalrenia.app.export.widget

/**
 * A goal as the widget's configuration screen lists it.
 */
class WidgetTask(val id: Long, val title: String, val cover: String, val createdAt: Long)
