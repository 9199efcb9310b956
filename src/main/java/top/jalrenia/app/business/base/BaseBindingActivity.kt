/*
 * Sets an activity's content view through data binding during onCreate, using the layout from
 * getLayoutResId, and makes the activity the binding's lifecycle owner.
 */
package top.jalrenia.app.business.base

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.view.View

abstract class BaseBindingActivity<T : ViewDataBinding> : BaseActivity() {
    /**
     * Set only once super.onCreate has run in a subclass, and reading it before then throws.
     */
    protected lateinit var binding: T

    private var viewCache: HashMap<Int, View?>? = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = DataBindingUtil.setContentView(this, getLayoutResId())
        binding.setLifecycleOwner(this)
    }

    /**
     * Works like the BaseActivity version but fills a separate map, because the parent's cache is
     * private.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
