/*
 * Binds a QuickTaskItem to a tile that shows an image and a label. setIcon stores the item under
 * bit 0x1, and executeBindings copies the item's icon resource id and title into the views. Bit
 * 0x2 is the full refresh, which also applies the pressed-alpha setup to the root layout. That
 * setup therefore runs on the first pass and after invalidateAll, not on each item change.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.R;
import top.jalrenia.app.business.model.QuickTaskItem;

public class IconItemBinding extends IconBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The container frame is found by id in slot 3 and handed to the base class.
        sViewsWithIds.put(R.id.icon_container, 3);
    }
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    private final de.hdodenhof.circleimageview.CircleImageView iconView;
    @NonNull
    private final android.widget.TextView labelText;

    public IconItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root layout, the image, the label and the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private IconItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            );
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.iconView.setTag(null);
        this.labelText = (android.widget.TextView) bindings[2];
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full refresh only. If no item has been set yet, the first pass binds resource id
                // 0 and a null label.
                mDirtyFlags = 0x2L;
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
        if (BR.item == variableId) {
            setIcon((QuickTaskItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIcon(@Nullable QuickTaskItem Icon) {
        this.mIcon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String iconTitle = null;
        top.jalrenia.app.business.model.QuickTaskItem icon = mIcon;
        int iconInt0 = 0;

        // A null item leaves iconInt0 at 0 and the title null, and both values are still pushed to
        // the views below, which clears the previous item's label.
        if (((dirtyFlags & 0x3L) != 0) && (icon != null)) {
                    // read icon.title
                    iconTitle = icon.getTitle();
                    // read icon.getIcon()
                    iconInt0 = icon.getIcon();
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only under the full-refresh bit, because the 0.5f value does not depend on the
            // item.
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.rootLayout, 0.5f);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The image and the label always update as a pair, since both come from the same item
            // bit.
            top.jalrenia.app.business.util.ViewUtils.setImageResourceId(this.iconView, iconInt0);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, iconTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
