/*
 * Binds one operation tile. Each of the five setters stores its value, sets its own dirty bit and
 * requests a rebind. executeBindings then takes the bits and updates only the views whose bit, or
 * the full-bind bit 0x8, is set. The root ConstraintLayout receives the click listener and the
 * selected state, the two TextViews show the title and the type text, and the base-class imageView
 * shows the icon. No field is observed, so nothing but the setters and invalidateAll ever dirties
 * the binding.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.databinding.ItemDlgTaskListOperationBinding;

/**
 * Binds a title, an icon, a type text, a selected state and a click listener to a tile whose root
 * layout takes the clicks.
 */
public class ItemDlgTaskListOperationBindingImpl extends ItemDlgTaskListOperationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Slot 0, the tile root. It carries both the click listener and the selected state.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView typeTextView;

    public ItemDlgTaskListOperationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, all found through binding tags because sViewsWithIds is null: 0 is the
        // root, 1 the image, 2 the title and 3 the type text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDlgTaskListOperationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields. Every value here is a plain variable, not a
        // LiveData or an observable.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.typeTextView = (android.widget.TextView) bindings[3];
        this.typeTextView.setTag(null);
        // imageView is the base-class field taken from slot 1. Its tag is cleared like the others.
        this.imageView.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so the views show the values without waiting for a setter
        // to run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 forces a full bind. The setters use 0x1 for title, 0x2 for icon, 0x4 for
                // onClick, 0x10 for selected and 0x20 for the type text, and each view tests its
                // own bit plus 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set. There is no included binding to consult.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false and the value is ignored.
        if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else if (BR.icon == variableId) {
            setIcon((Drawable) variable);
        }
        else if (BR.onClick == variableId) {
            setOnClick((View.OnClickListener) variable);
        }
        else if (BR.selected == variableId) {
            // A null Boolean is stored as it is. executeBindings unboxes it to false.
            setSelected((Boolean) variable);
        }
        else if (BR.typeText == variableId) {
            setTypeText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        // Every setter follows the same order: store the field, set its bit under the lock, notify
        // property observers, then request a rebind. The next pass therefore sees both the value
        // and its bit.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    public void setIcon(@Nullable Drawable Icon) {
        this.mIcon = Icon;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.icon);
        super.requestRebind();
    }

    @Override
    public void setOnClick(@Nullable View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onClick);
        super.requestRebind();
    }

    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    public void setTypeText(@Nullable String TypeText) {
        this.mTypeText = TypeText;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.typeText);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so no field change can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the flags are cleared. A setter that runs after this point
        // sets a new bit and gets its own pass.
        java.lang.String title = mTitle;
        android.graphics.drawable.Drawable icon = mIcon;
        android.view.View.OnClickListener onClick = mOnClick;

        // Mask 0xc means only a listener change or a full bind reassigns the listener. Changing
        // the title alone leaves it untouched.
        if ((dirtyFlags & 0xcL) != 0) {
            this.rootLayout.setOnClickListener(onClick);
        }
        // 0x9 is the title bit 0x1 plus the full-bind bit 0x8. For example, after only setTitle,
        // dirtyFlags is 0x1, so this is the only view written in that pass.
        if ((dirtyFlags & 0x9L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
            }
        if ((dirtyFlags & 0xaL) != 0) {
                // 0xa is the icon bit 0x2 plus 0x8.
                android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, icon);
            }
        if ((dirtyFlags & 0x18L) != 0) {
            // safeUnbox turns a null mSelected into false, so a tile whose selected value is null
            // shows as unselected.
            this.rootLayout.setSelected(ViewDataBinding.safeUnbox(mSelected));
        }
        if ((dirtyFlags & 0x28L) != 0) {
                // 0x28 is the type-text bit 0x20 plus 0x8.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.typeTextView, mTypeText);
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
