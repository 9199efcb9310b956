/*
 * Binds a TaskItemModel to one selection row: setItem marks the item dirty and requests a rebind,
 * and executeBindings later copies the title, date label and checked state into the views. A
 * dirty-flag word, guarded by the binding's own lock, records what changed between requests, and
 * executeBindings takes and clears it in one step. The thumbnail is only exposed, for other code
 * to fill.
 */
package top.jalrenia.widget.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.widget.BR;
import top.jalrenia.widget.R;
import top.jalrenia.widget.model.TaskItemModel;

/**
 * Binds one goal of the widget's task selection: its title, its creation date and whether it is
 * selected. The thumbnail is loaded by the adapter.
 */
public class TaskItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The thumbnail has an id, so mapBindings puts it in slot 4; the bound views sit in slots
        // 1 to 3.
        sViewsWithIds.put(R.id.thumbnail, 4);
    }
    @NonNull
    public final android.widget.ImageView thumbnail;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView dateText;
    @NonNull
    private final android.widget.CompoundButton selectedView;
    // variables
    private TaskItemModel mItem;

    public TaskItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0, the three bound views at 1 to 3, and the thumbnail at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TaskItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.thumbnail = (android.widget.ImageView) bindings[4];
        ((View) bindings[0]).setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        // The binding tags that located these views are cleared once the views are held in fields.
        this.titleText.setTag(null);
        this.dateText = (android.widget.TextView) bindings[2];
        this.dateText.setTag(null);
        this.selectedView = (android.widget.CompoundButton) bindings[3];
        this.selectedView.setTag(null);
        setRootTag(root);
        // Starts with the rebind-all flag, so the first pass fills the row even if setItem is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any earlier flags; 0x2 alone is enough because executeBindings
                // rebinds on either bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id, such as BR.empty, is refused with false; a value that is not a
        // TaskItemModel fails the cast.
        if (BR.item == variableId) {
            setItem((TaskItemModel) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable TaskItemModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // After setItem the flags hold 0x1, or 0x3 if a full rebind is still pending; both
            // pass the 0x3 mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Nullable
    public TaskItemModel getItem() {
        return mItem;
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
            // Taken and cleared under the lock, so a setItem arriving mid-pass sets a fresh bit
            // and schedules another pass.
            mDirtyFlags = 0;
        }
        TaskItemModel item = mItem;
        // A null item clears the texts and shows the row unselected.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, item != null ? item.getTitle() : null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, item != null ? item.getDateLabel() : null);
            this.selectedView.setChecked(item != null && item.isSelected());
        }
    }
    // dirty flags: 0x1 item, 0x2 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
