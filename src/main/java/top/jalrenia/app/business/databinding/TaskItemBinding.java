/*
 * Binds one FinishedTask to a card. setItem stores the item, sets bit 0x1 and requests a rebind,
 * and executeBindings writes the title and a day-count line into two text views. The item is read
 * only during a pass and is not observed, so a change inside the same FinishedTask shows only
 * after another setItem or invalidateAll. The remaining views are exposed as public fields for
 * other code to fill.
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
import top.jalrenia.app.business.task.finished.list.FinishedTask;
import top.jalrenia.app.platform.ui.RoundCornerImageView;
import top.jalrenia.app.platform.ui.ShadowLayout;

/**
 * Binds one finished task card: its title and its days. Background, mask and the share button
 * are handled by the adapter.
 */
public class TaskItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 3 to 7 are found by id; slots 0 to 2 are the tagged card, title and progress
        // views.
        sViewsWithIds.put(R.id.container_content, 3);
        sViewsWithIds.put(R.id.iv_background, 4);
        sViewsWithIds.put(R.id.iv_mask, 5);
        sViewsWithIds.put(R.id.view_share, 6);
        sViewsWithIds.put(R.id.view_logo, 7);
    }
    @NonNull
    public final ShadowLayout cardView;
    @NonNull
    public final android.widget.FrameLayout containerContent;
    @NonNull
    public final RoundCornerImageView ivBackground;
    @NonNull
    public final RoundCornerImageView ivMask;
    @NonNull
    public final View viewShare;
    @NonNull
    public final View viewLogo;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView progressText;
    // variables
    private FinishedTask mItem;

    public TaskItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array: three tagged slots and five id-mapped slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TaskItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.cardView = (ShadowLayout) bindings[0];
        this.cardView.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.progressText = (android.widget.TextView) bindings[2];
        this.progressText.setTag(null);
        this.containerContent = (android.widget.FrameLayout) bindings[3];
        this.ivBackground = (RoundCornerImageView) bindings[4];
        this.ivMask = (RoundCornerImageView) bindings[5];
        this.viewShare = (View) bindings[6];
        this.viewLogo = (View) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the mask 0x3, so the first pass fills both texts even before
                // any item is set, writing null into them.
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
        // Any other id returns false. An object that is not a FinishedTask throws
        // ClassCastException at the cast.
        if (BR.item == variableId) {
            setItem((FinishedTask) variable);
            return true;
        }
        return false;
    }

    public void setItem(@Nullable FinishedTask Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Nullable
    public FinishedTask getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FinishedTask item = mItem;
        // A null item clears both texts.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, item != null ? item.getTitle() : null);
            // Example: an item whose getProgress returns 5 gives 打卡 5 天. The number is
            // concatenated into the text exactly as returned.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, item != null ? "打卡 " + item.getProgress() + " 天" : null);
        }
    }
    // dirty flags: 0x1 item, 0x2 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
