/*
 * Declares the shared shape of quick-task icon bindings. The container frame passed in by the
 * subclass is exposed as a public field, and the current QuickTaskItem is kept in mIcon.
 * Subclasses implement setIcon to store the item and schedule a rebind, and getIcon reads it back.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import top.jalrenia.app.business.model.QuickTaskItem;

public abstract class IconBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout containerLayout;
    // variables
    protected QuickTaskItem mIcon;

    protected IconBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout containerLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
    }
    public abstract void setIcon(@Nullable QuickTaskItem Icon);
    public QuickTaskItem getIcon() {
        return mIcon;
    }
}
