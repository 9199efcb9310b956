/*
 * Binds a selectable priced item row. Four setters store a listener, a price, a drawable and a
 * checked flag, each marking its own dirty bit, and executeBindings applies only the changed ones.
 * The listener and the selected state go on the root layout, the drawable on the icon view, and
 * the price is formatted with a yuan sign into the text view. Bits are 0x1 listener, 0x2 price,
 * 0x4 image, 0x8 checked and 0x10 full refresh, and 0x10 is ORed into every mask.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;

public class SelectableItemBinding extends SelectableBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.ImageView iconView;
    @NonNull
    private final android.widget.TextView priceText;

    public SelectableItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views fill slots 0 to 2, and no view is looked up by id here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SelectableItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.priceText = (android.widget.TextView) bindings[2];
        this.priceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone triggers every branch in executeBindings, including the pressed-alpha
                // setup.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.onSelect == variableId) {
            setOnSelect((android.view.View.OnClickListener) variable);
        }
        else if (BR.price == variableId) {
            setPrice((Double) variable);
        }
        else if (BR.image == variableId) {
            // The image id routes to setIcon, so a Drawable is expected under it; a value of
            // another type fails the cast.
            setIcon((Drawable) variable);
        }
        else if (BR.checked == variableId) {
            setChecked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnSelect(@Nullable android.view.View.OnClickListener OnSelect) {
        this.mOnSelect = OnSelect;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onSelect);
        super.requestRebind();
    }
    @Override
    public void setPrice(@Nullable Double Price) {
        this.mPrice = Price;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.price);
        super.requestRebind();
    }
    @Override
    public void setIcon(@Nullable Drawable Icon) {
        this.mIcon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.image);
        super.requestRebind();
    }
    @Override
    public void setChecked(@Nullable Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.checked);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so setters that race with this pass set new bits
            // for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onSelect = mOnSelect;
        java.lang.String priceString = null;
        java.lang.Double price = mPrice;
        android.graphics.drawable.Drawable icon = mIcon;
        boolean checkedBoolean0 = false;
        java.lang.Boolean checked = mChecked;
        if ((dirtyFlags & 0x12L) != 0) {

                    // For example, a price of 12.5 becomes the text ￥12.5, using Double's default
                    // string form, so 10.0 shows as ￥10.0.
                    priceString = "￥"+price;
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // A null checked flag unboxes to false, which leaves the row unselected.
                checkedBoolean0 = ViewDataBinding.safeUnbox(checked);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Applied only under the full-refresh bit, so it runs on the first pass and after
            // invalidateAll.
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.rootLayout, 0.5f);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.rootLayout.setOnClickListener(onSelect);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The selected state lets state-list drawables on the row reflect the checked flag.
            this.rootLayout.setSelected(checkedBoolean0);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Mask 0x14 rebinds the drawable when it changed or on a full refresh; a null drawable
            // is passed through to the adapter as is.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
        }
        if ((dirtyFlags & 0x12L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, priceString);
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
