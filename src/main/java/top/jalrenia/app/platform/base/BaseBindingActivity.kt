/*
 * Activity base that inflates the layout from layoutResId through data binding, exposes it as
 * mBinding and makes the activity its lifecycle owner; it also keeps its own findView cache.
 */
package top.jalrenia.app.platform.base

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.view.View

abstract class BaseBindingActivity<T : ViewDataBinding> : BaseActivity() {

    private var viewCache: HashMap<Int, View?>? = null
    protected lateinit var mBinding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mBinding exists only after this runs, so subclasses must call super.onCreate before
        // touching it. The lifecycle owner lets LiveData bound in the layout update the views.
        mBinding = DataBindingUtil.setContentView<T>(this, layoutResId()).apply {
            setLifecycleOwner(this@BaseBindingActivity)
        }
    }

    @LayoutRes
    abstract fun layoutResId(): Int

    override fun findView(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
