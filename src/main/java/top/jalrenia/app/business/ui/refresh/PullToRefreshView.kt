/*
 * Forwards SwipeRefreshLayout's refresh callback to the nested OnRefreshListener, which shares the
 * platform interface's name.
 */
package top.jalrenia.app.business.ui.refresh

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet

/**
 * Pull-to-refresh around the home list. A pull calls onRefreshListener and shows the spinner
 * until setRefreshing(false).
 */
class PullToRefreshView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {

    var onRefreshListener: OnRefreshListener? = null

    init {
        // The property is read on each pull, so a listener set after construction is used. While
        // it is null, a pull still shows the spinner but calls nothing.
        setOnRefreshListener { onRefreshListener?.onRefresh() }
    }

    interface OnRefreshListener {
        fun onRefresh()
    }
}
