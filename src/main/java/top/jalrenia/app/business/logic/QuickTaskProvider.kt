/*
 * Supplies a fixed set of six preset habit suggestions, each pairing a display title with a
 * drawable resource, and builds a new list on every call.
 */
package top.jalrenia.app.business.logic

import top.jalrenia.app.business.R
import top.jalrenia.app.business.model.QuickTaskItem

object QuickTaskProvider {
    fun getQuickTasks(): List<QuickTaskItem> {
        val list = ArrayList<QuickTaskItem>()
        list.add(QuickTaskItem("坚持运动", R.drawable.ic_quick_sport))
        list.add(QuickTaskItem("读书", R.drawable.ic_quick_reading))
        list.add(QuickTaskItem("早睡早起", R.drawable.ic_quick_sleep))
        list.add(QuickTaskItem("远离香烟", R.drawable.ic_quick_smoke))
        list.add(QuickTaskItem("每天8杯水", R.drawable.ic_quick_water))
        list.add(QuickTaskItem("戒酒", R.drawable.ic_quick_wine))
        return list
    }
}
