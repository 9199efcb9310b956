/*
 * Declares the state of a selectable priced item: a price, a checked flag, a select listener and a
 * drawable, each nullable. Unlike the other base classes it has no getters and no view fields.
 * SelectableItemBinding implements the four setters and reads the fields directly when binding.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class SelectableBaseBinding extends ViewDataBinding {
    // variables
    protected Double mPrice;
    protected Boolean mChecked;
    protected android.view.View.OnClickListener mOnSelect;
    protected Drawable mIcon;

    protected SelectableBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setIcon(@Nullable Drawable Icon);
    public abstract void setChecked(@Nullable Boolean Checked);
    public abstract void setPrice(@Nullable Double Price);
    public abstract void setOnSelect(@Nullable android.view.View.OnClickListener OnSelect);
}
