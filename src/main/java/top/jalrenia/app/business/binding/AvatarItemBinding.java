/*
 * Binds a selectable avatar tile. Setters store a color string, a click listener and a checked
 * flag, and each one marks a dirty bit. executeBindings later pushes only the changed values onto
 * the views. The string is parsed as a color and drawn as the avatar's drawable, the listener goes
 * on the outer frame, and the checked flag shows or hides the badge and icon views together. Dirty
 * bits are 0x1 listener, 0x2 title, 0x4 checked and 0x8 full refresh, and setters and
 * executeBindings share mDirtyFlags under the object's lock.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;

public class AvatarItemBinding extends SelectBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.FrameLayout cardFrame;
    @NonNull
    private final de.hdodenhof.circleimageview.CircleImageView avatarView;
    @NonNull
    private final de.hdodenhof.circleimageview.CircleImageView badgeView;
    @NonNull
    private final android.widget.ImageView iconView;

    public AvatarItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root layout and collects the four tagged views into an array with
        // slots 0 to 3, which the private constructor then casts in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AvatarItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.cardFrame = (android.widget.FrameLayout) bindings[0];
        // Each view's tag is cleared once the view has been picked up from the array.
        this.cardFrame.setTag(null);
        this.avatarView = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.avatarView.setTag(null);
        this.badgeView = (de.hdodenhof.circleimageview.CircleImageView) bindings[2];
        this.badgeView.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[3];
        this.iconView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first binding pass fills every view, even before any
        // setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit, and every mask in executeBindings includes it, so a
                // single pass after this rebinds the listener, the color and the visibility.
                mDirtyFlags = 0x8L;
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
        // The color variable id routes to setTitle, so the string set under that id is the one
        // later parsed as a color.
        if (BR.color == variableId) {
            setTitle((String) variable);
        }
        else if (BR.onSelectListener == variableId) {
            setOnSelectListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.checked == variableId) {
            setChecked((Boolean) variable);
        }
        else {
            // Unknown ids leave the state untouched and return false, so the caller can tell that
            // the variable does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        // The field is written before the flag is set, so a pass that sees bit 0x2 also sees the
        // new title; requestRebind then schedules that pass.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.color);
        super.requestRebind();
    }
    @Override
    public void setOnSelectListener(@Nullable android.view.View.OnClickListener OnSelectListener) {
        this.mOnSelectListener = OnSelectListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onSelectListener);
        super.requestRebind();
    }
    @Override
    public void setChecked(@Nullable Boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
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
            // Flags are copied and cleared under the lock, so setter calls made during this pass
            // set fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onSelectListener = mOnSelectListener;
        java.lang.String title = mTitle;
        int titleInt0 = 0;
        java.lang.Boolean checked = mChecked;
        int desiredVisibility = android.view.View.VISIBLE;
        // Mask 0xa means the title changed or a full refresh is due. For example, a title of
        // #FF0000 is parsed to an opaque red int, which later becomes the avatar's drawable.
        if ((dirtyFlags & 0xaL) != 0) {
                // the title holds a color string such as "#RRGGBB"
                titleInt0 = android.graphics.Color.parseColor(title);
            }
        int checkedCheckedVISIBLECheckedGONE = 0;
        boolean checkedBoolean0 = false;
        if ((dirtyFlags & 0xcL) != 0) {
                // safeUnbox maps a null Boolean to false, so an unset checked flag hides the badge
                // and the icon.
                checkedBoolean0 = ViewDataBinding.safeUnbox(checked);
            if((dirtyFlags & 0xcL) != 0) {
                if(checkedBoolean0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // setChecked(true) yields VISIBLE for both views; setChecked(false) yields GONE,
                // which also removes them from the layout.
                checkedCheckedVISIBLECheckedGONE = checkedBoolean0 ? android.view.View.VISIBLE : android.view.View.GONE;

                desiredVisibility = (checkedCheckedVISIBLECheckedGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Mask 0x9 rebinds the frame's click listener when it changed or on a full refresh; a
            // null listener clears the previous one.
            this.cardFrame.setOnClickListener(onSelectListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
                android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.avatarView, android.databinding.adapters.Converters.convertColorToDrawable(titleInt0));
            }
        if ((dirtyFlags & 0xcL) != 0) {
                // Both views take the same visibility, so they appear and disappear together.
                this.badgeView.setVisibility(desiredVisibility);
                this.iconView.setVisibility(desiredVisibility);
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
