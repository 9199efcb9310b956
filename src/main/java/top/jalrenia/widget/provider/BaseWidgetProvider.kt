/*
 * Base for home-screen widget providers: on update, each widget id goes to a subclass-chosen
 * processor, then all ids are passed to WidgetManager under providerName; deletions are removed
 * there.
 */
package top.jalrenia.widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

import top.jalrenia.widget.manager.WidgetManager
import top.jalrenia.widget.process.BaseWidgetViewProcessor
import top.jalrenia.widget.process.WidgetProvider

abstract class BaseWidgetProvider : AppWidgetProvider(), WidgetProvider {
    /**
     * The subclass's createProcessor is called on the first onUpdate, and this instance reuses the
     * result afterwards.
     */
    private val processor: BaseWidgetViewProcessor<*> by lazy { createProcessor() }

    protected abstract val providerName: String

    override fun onUpdate(context: Context?, manager: AppWidgetManager?, ids: IntArray?) {
        if (context == null || ids == null) return
        ids.forEach {
            processor.update(it)
        }

        WidgetManager.update(providerName, ids)
    }

    override fun onDeleted(context: Context?, ids: IntArray?) {
        ids ?: return
        WidgetManager.remove(providerName, ids)
    }
}
