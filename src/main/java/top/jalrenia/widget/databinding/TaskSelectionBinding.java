/*
 * Binds one flag, empty, to the selection screen: setEmpty marks the flag dirty and requests a
 * rebind, and executeBindings then shows the empty view or removes it from layout. The list and
 * the confirm button are only exposed, for other code to fill and wire; no binding touches them.
 * The dirty flags are taken and cleared under the binding's lock, as in the item binding.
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

/**
 * Binds the widget's task selection screen: the list, the confirm button and the empty text,
 * which shows while there is no goal to pick.
 */
public class TaskSelectionBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views with ids get the fixed slots 2 and 3; the tagged empty view takes slot 1 and the
        // root takes slot 0.
        sViewsWithIds.put(R.id.rv_list, 2);
        sViewsWithIds.put(R.id.confirm_button, 3);
    }
    @NonNull
    public final android.support.v7.widget.RecyclerView rvList;
    @NonNull
    public final View confirmButton;
    @NonNull
    private final View emptyView;
    // variables
    private boolean mEmpty;

    public TaskSelectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TaskSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.emptyView = (View) bindings[1];
        this.emptyView.setTag(null);
        this.rvList = (android.support.v7.widget.RecyclerView) bindings[2];
        this.confirmButton = (View) bindings[3];
        setRootTag(root);
        // The rebind-all flag makes the first pass hide the empty view, since mEmpty starts false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.empty == variableId) {
            // The value must be a non-null Boolean: null fails unboxing and other types fail the
            // cast.
            setEmpty((Boolean) variable);
            return true;
        }
        return false;
    }

    public void setEmpty(boolean Empty) {
        this.mEmpty = Empty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.empty);
        super.requestRebind();
    }

    public boolean getEmpty() {
        return mEmpty;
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
        if ((dirtyFlags & 0x3L) != 0) {
            // GONE rather than INVISIBLE, so a hidden empty view takes no space from the list.
            this.emptyView.setVisibility(mEmpty ? View.VISIBLE : View.GONE);
        }
    }
    // dirty flags: 0x1 empty, 0x2 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
