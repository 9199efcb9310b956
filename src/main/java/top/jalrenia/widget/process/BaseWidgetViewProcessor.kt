/*
 * Subclasses supply load and bind; update builds a fresh RemoteViews from the layout, fills it
 * when the widget's goal loads, and pushes it to that widget id.
 */
package top.jalrenia.widget.process

import android.appwidget.AppWidgetManager
import android.support.annotation.LayoutRes
import android.widget.RemoteViews

import top.jalrenia.app.platform.utils.StringUtils
import top.jalrenia.widget.data.WidgetStore

/**
 * Draws one kind of widget card: the goal chosen for the widget (WidgetStore), loaded as T and set
 * into the card's layout.
 */
abstract class BaseWidgetViewProcessor<T>(@LayoutRes private val layoutId: Int) {

    /**
     * Null when the goal no longer exists.
     */
    protected abstract fun load(taskId: Long): T?

    protected abstract fun bind(views: RemoteViews, data: T)

    fun update(appWidgetId: Int) {
        val context = StringUtils.appContext()
        val views = RemoteViews(context.packageName, layoutId)
        // Without a chosen goal, or when it is gone, the card keeps its layout's texts.
        val data = WidgetStore.taskIds(appWidgetId).firstOrNull()?.let { load(it) }
        // Only the first stored id is drawn: with ids [5, 9] the card shows goal 5.
        if (data != null) bind(views, data)
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }
}
