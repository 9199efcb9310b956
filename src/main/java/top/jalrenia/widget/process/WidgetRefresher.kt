/*
 * Replays each recorded provider's onUpdate with its stored ids, building the provider by
 * reflection.
 */
package top.jalrenia.widget.process

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider

import top.jalrenia.app.platform.utils.StringUtils
import top.jalrenia.widget.manager.WidgetManager

object WidgetRefresher {

    /**
     * Updates each provider's widgets that WidgetManager recorded, as the system's update
     * broadcast would, so their cards are drawn again from the current goals.
     */
    fun refresh() {
        val context = StringUtils.appContext()
        // Names must be the simple class names of AppWidgetProvider subclasses in
        // top.jalrenia.widget.provider that have a public no-argument constructor; otherwise the
        // lookup throws and later providers go unrefreshed.
        WidgetManager.widgets().forEach { (providerName, ids) ->
            val provider = Class.forName("top.jalrenia.widget.provider.$providerName").newInstance() as AppWidgetProvider
            provider.onUpdate(context, AppWidgetManager.getInstance(context), ids)
        }
    }
}
