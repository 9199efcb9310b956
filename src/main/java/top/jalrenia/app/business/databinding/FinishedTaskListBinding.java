/*
 * Binds the finished task list layout to two plain variables, a back click listener and an empty
 * flag, with no observable fields, so onFieldChange always returns false. Each setter stores its
 * value, sets one dirty bit and requests a rebind. executeBindings then clears the bits and
 * applies only the parts they touch. The bits are 0x1 for the listener, 0x2 for empty and 0x4 for
 * a full rebind.
 */
package top.jalrenia.app.business.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.R;

/**
 * Binds the finished task list screen: the back button, the list, its loading spinner and the
 * empty text, which shows while there is no finished task.
 */
public class FinishedTaskListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views without a layout tag are found by id and placed in slots 3 to 5 of the bindings
        // array. Slots 0 to 2 are the tagged root, back view and empty view.
        sViewsWithIds.put(R.id.content_view, 3);
        sViewsWithIds.put(R.id.rv_finished_task_list, 4);
        sViewsWithIds.put(R.id.progress, 5);
    }
    @NonNull
    public final android.widget.FrameLayout contentView;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvFinishedTaskList;
    @NonNull
    public final android.support.v4.widget.ContentLoadingProgressBar progress;
    @NonNull
    private final View backView;
    @NonNull
    private final View emptyView;
    // variables
    private View.OnClickListener mOnBackClick;
    private boolean mEmpty;

    public FinishedTaskListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size, covering the three tagged slots and the three id-mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FinishedTaskListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        // Slot 0, the root, is untagged above without being kept in a field. Slots 1 and 2 are
        // stored and untagged, while the id-found slots 3 to 5 need no tag clearing.
        this.backView = (View) bindings[1];
        this.backView.setTag(null);
        this.emptyView = (View) bindings[2];
        this.emptyView.setTag(null);
        this.contentView = (android.widget.FrameLayout) bindings[3];
        this.rvFinishedTaskList = (android.support.v7.widget.RecyclerView) bindings[4];
        this.progress = (android.support.v4.widget.ContentLoadingProgressBar) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks, 0x5 and 0x6, so the next pass sets both the
                // listener and the visibility.
                mDirtyFlags = 0x4L;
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
        if (BR.onBackClick == variableId) {
            setOnBackClick((View.OnClickListener) variable);
        } else if (BR.empty == variableId) {
            // The Boolean is unboxed for setEmpty(boolean), so the value passed for BR.empty must
            // be non-null.
            setEmpty((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setOnBackClick(@Nullable View.OnClickListener OnBackClick) {
        this.mOnBackClick = OnBackClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onBackClick);
        super.requestRebind();
    }

    public void setEmpty(boolean Empty) {
        this.mEmpty = Empty;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        // 0x5 = 0x1 | 0x4, so the listener is reset when it changes or on a full rebind. A null
        // listener is passed through as is.
        if ((dirtyFlags & 0x5L) != 0) {
            this.backView.setOnClickListener(mOnBackClick);
        }
        // 0x6 = 0x2 | 0x4. Example: setEmpty(true) sets 0x2, so the next pass shows the empty view
        // and leaves the back listener untouched. false hides the view with GONE, which takes no
        // layout space.
        if ((dirtyFlags & 0x6L) != 0) {
            this.emptyView.setVisibility(mEmpty ? View.VISIBLE : View.GONE);
        }
    }
    // dirty flags: 0x1 onBackClick, 0x2 empty, 0x4 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
