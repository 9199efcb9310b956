/*
 * Abstract base for a screen that holds a RecyclerView of styles and a toolbar. Both are public
 * final fields set once by the constructor. It declares no variables, so there is nothing to bind.
 */
package top.jalrenia.app.business.binding;

import android.support.annotation.NonNull;

public abstract class StyleListBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.support.v7.widget.RecyclerView styleList;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;

    protected StyleListBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.support.v7.widget.RecyclerView styleList
        , android.support.v7.widget.Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.styleList = styleList;
        this.toolbar = toolbar;
    }

}
