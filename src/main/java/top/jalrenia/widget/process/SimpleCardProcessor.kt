/*
 * Loads the chosen goal's WidgetData through the shared TaskRepository and writes its name and
 * done count into the card; two singletons reuse this logic with different layouts.
 */
package top.jalrenia.widget.process

import android.support.annotation.LayoutRes
import android.widget.RemoteViews

import top.jalrenia.app.export.widget.WidgetData
import top.jalrenia.widget.R
import top.jalrenia.widget.data.TaskRepository

/**
 * The simple card: the goal's name and its punched days. The dark and the white card differ only
 * in their layout.
 */
open class SimpleCardProcessor(@LayoutRes layoutId: Int) : BaseWidgetViewProcessor<WidgetData>(layoutId) {

    override fun load(taskId: Long): WidgetData? = TaskRepository.instance().query(taskId)

    override fun bind(views: RemoteViews, data: WidgetData) {
        views.setTextViewText(R.id.widget_task_name, data.name)
        // With done = 12, the number 12 sits between the two fixed parts of the phrase.
        views.setTextViewText(R.id.widget_task_days, "已坚持 ${data.done} 天")
    }
}

object DarkSimpleCardProcessor : SimpleCardProcessor(R.layout.widget_dark_simple_card)

object WhiteSimpleCardProcessor : SimpleCardProcessor(R.layout.widget_white_simple_card)
