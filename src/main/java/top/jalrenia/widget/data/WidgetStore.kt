/*
 * Stores each widget's goal ids as one comma-joined string keyed by the widget id, in a private
 * preferences file that is looked up again on each access.
 */
package top.jalrenia.widget.data

import android.content.Context
import android.content.SharedPreferences

import top.jalrenia.app.platform.utils.StringUtils

/**
 * The goals chosen for each widget id, kept in preferences.
 */
object WidgetStore {
    private val preferences: SharedPreferences
        get() = StringUtils.appContext().getSharedPreferences("widget_store", Context.MODE_PRIVATE)

    fun save(appWidgetId: Int, ids: List<Long>) {
        // Ids [3, 17] are stored as "3,17"; apply writes in the background.
        preferences.edit().putString(appWidgetId.toString(), ids.joinToString(",")).apply()
    }

    /**
     * Empty when nothing was chosen for this widget.
     */
    fun taskIds(appWidgetId: Int): List<Long> {
        val saved = preferences.getString(appWidgetId.toString(), null) ?: return emptyList()
        // An empty saved list yields one empty piece, which the filter drops, so it reads back as
        // an empty list.
        return saved.split(",").filter { it.isNotEmpty() }.map { it.toLong() }
    }

    fun remove(appWidgetId: Int) {
        preferences.edit().remove(appWidgetId.toString()).apply()
    }
}
