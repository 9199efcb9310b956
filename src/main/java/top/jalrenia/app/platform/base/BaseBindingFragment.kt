/*
 * Fragment base that inflates layoutId through data binding into mBinding and returns its root as
 * the fragment view. Once that view exists, it makes the fragment the binding's lifecycle owner.
 */
package top.jalrenia.app.platform.base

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
    protected lateinit var mBinding: T
    private var viewCache: HashMap<Any, Any>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        mBinding = DataBindingUtil.inflate<T>(layoutInflater, layoutId(), container, false)
        return mBinding.root
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses that override this must call super, as @CallSuper requires, or bound LiveData
        // won't update the views.
        mBinding.setLifecycleOwner(this)
    }

    @LayoutRes
    abstract fun layoutId(): Int


    /**
     * 清空ViewCache
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
