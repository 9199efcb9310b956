package top.jalrenia.widget.process

import android.appwidget.AppWidgetManager
import android.content.Intent

import top.jalrenia.app.platform.utils.StringUtils
import top.jalrenia.widget.manager.WidgetManager

object WidgetRefresher {

    /**
     * Sends each provider an update for its widgets that WidgetManager recorded, so their cards
     * are drawn again from the current goals.
     */
    fun refresh() {
        val context = StringUtils.appContext()
        WidgetManager.widgets().forEach { (providerName, ids) ->
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setClassName(context, "top.jalrenia.widget.provider.$providerName")
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intent)
        }
    }
}
