/*
 * Puts off loading a pager page's data until the page is both created and visible to the user,
 * then calls onLazyLoad.
 */
package top.jalrenia.app.business.base

import android.databinding.ViewDataBinding
import android.os.Bundle
import android.view.View

abstract class BaseViewPagerFragment<T : ViewDataBinding> : BaseBindingFragment<T>() {

    private var pageCreated = false
    private var visibleToUser = false
    private var dataLoaded = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        pageCreated = true
        // The visibility hint can arrive before or after creation, so both callbacks try the load
        // and the second of the two starts it.
        loadIfReady(true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        loadIfReady(true)
    }

    private fun loadIfReady(force: Boolean) {
        // Both callers pass force as true, so dataLoaded never blocks a load, and onLazyLoad runs
        // each time the page becomes visible after creation.
        if (visibleToUser && pageCreated && (!dataLoaded || force)) {
            onLazyLoad()
            dataLoaded = true
        }
    }

    protected open fun onLazyLoad() {

    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null
}
