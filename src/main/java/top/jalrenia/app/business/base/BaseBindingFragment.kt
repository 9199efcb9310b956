/*
 * Gives fragments a data-binding view built from the layout returned by getLayoutResId and makes
 * the fragment the lifecycle owner of the binding. A per-view cache map is cleared when the view
 * is destroyed, and subclasses can override that clearing.
 */
package top.jalrenia.app.business.base

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseBindingFragment<T : ViewDataBinding> : Fragment() {

    /**
     * Assigned in onCreateView, and reading it before then throws.
     */
    protected lateinit var binding: T

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate<T>(layoutInflater, getLayoutResId(), group, false)
        return binding.root
    }

    /**
     * Subclasses that override this must call super so that the binding gets its lifecycle owner.
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.setLifecycleOwner(this)
    }

    private var viewCache: HashMap<Int, View?>? = null

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }
}
