/*
 * Binding fragment base for pager pages that calls lazyLoad only once the page is visible to the
 * user and its activity is created, whichever of the two happens last.
 */
package top.jalrenia.app.platform.base

import android.databinding.ViewDataBinding
import android.os.Bundle

abstract class BaseViewPagerFragment<T : ViewDataBinding> : BaseBindingFragment<T>() {
    private var isVisibleToUser = false
    private var isActivityCreated = false
    private var isDataLoaded = false
    private var viewCache: HashMap<Any, Any>? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isActivityCreated = true
        loadDataIfReady(true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        loadDataIfReady(true)
    }

    /**
     * Both callers pass forceLoad true, so lazyLoad runs again on each call while both flags hold,
     * not only the first time. setUserVisibleHint can arrive before onActivityCreated, and then
     * the activity flag stops the load.
     */
    private fun loadDataIfReady(forceLoad: Boolean) {
        if (isVisibleToUser && isActivityCreated && (!isDataLoaded || forceLoad)) {
            lazyLoad()
            isDataLoaded = true
        }
    }

    /**
     * 清空ViewCache
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Lazy load data when both activityCreated and visibleToUser is true
     */
    protected open fun lazyLoad() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
