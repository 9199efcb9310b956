/*
 * Keeps one string set of widget ids per provider name in a private preferences file; update and
 * remove rewrite that set, and widgets reads every entry back as arrays.
 */
package top.jalrenia.widget.manager

import android.content.Context
import android.content.SharedPreferences

import top.jalrenia.app.platform.utils.StringUtils
import top.jalrenia.widget.data.WidgetStore

/**
 * Records, per provider name, the ids of the widgets on the home screen, so that a refresh can
 * reach them.
 */
object WidgetManager {
    private val preferences: SharedPreferences
        get() = StringUtils.appContext().getSharedPreferences("widget_manager", Context.MODE_PRIVATE)

    /**
     * Adds the ids: an update may name only some of a provider's widgets (e.g. one just added).
     */
    fun update(providerName: String, ids: IntArray) {
        // A set union, so repeats collapse: recorded {1, 2} plus [2, 3] saves {1, 2, 3}.
        save(providerName, ids(providerName) + ids.toSet())
    }

    /**
     * Drops deleted widgets and forgets the goals chosen for them.
     */
    fun remove(providerName: String, ids: IntArray) {
        save(providerName, ids(providerName) - ids.toSet())
        // Every passed id is cleared from WidgetStore, whether or not it was recorded.
        ids.forEach { WidgetStore.remove(it) }
    }

    /**
     * Provider name to the ids recorded for it.
     */
    fun widgets(): Map<String, IntArray> = preferences.all.keys.associateWith { ids(it).toIntArray() }

    /**
     * The empty default keeps the !! from failing for a provider that was never saved.
     */
    private fun ids(providerName: String): Set<Int> =
            preferences.getStringSet(providerName, emptySet())!!.map { it.toInt() }.toSet()

    private fun save(providerName: String, ids: Set<Int>) {
        preferences.edit().putStringSet(providerName, ids.map { it.toString() }.toSet()).apply()
    }
}
