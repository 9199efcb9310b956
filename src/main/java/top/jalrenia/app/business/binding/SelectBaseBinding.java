/*
 * Declares the state shared by selectable tiles that carry a title, a checked flag and a select
 * listener; AvatarItemBinding extends it. Subclasses implement the abstract setters to store the
 * value, mark a dirty bit and schedule a rebind. The getters return the stored values, which may
 * be null.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class SelectBaseBinding extends ViewDataBinding {
    // variables
    protected String mTitle;
    protected Boolean mChecked;
    protected android.view.View.OnClickListener mOnSelectListener;

    protected SelectBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setTitle(@Nullable String Title);
    public abstract void setChecked(@Nullable Boolean Checked);
    public abstract void setOnSelectListener(@Nullable android.view.View.OnClickListener OnSelectListener);
    public String getTitle() {
        return mTitle;
    }
    public Boolean getChecked() {
        return mChecked;
    }
    public android.view.View.OnClickListener getOnSelectListener() {
        return mOnSelectListener;
    }
}
