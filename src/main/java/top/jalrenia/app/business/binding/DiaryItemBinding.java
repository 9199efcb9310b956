/*
 * Binds one diary entry to a list row. setDiary stores the entry and marks bit 0x1, and
 * executeBindings copies the entry's day of month, date title, content and hour-minute text into
 * four text views. Bit 0x2 is the full refresh, set at construction and by invalidateAll. Mask 0x3
 * lets either bit trigger all four text updates at once. The date container found by id is passed
 * to the base class, which also owns the viewModel field read here.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.R;
import top.jalrenia.app.business.task.diary.DiaryInfo;

public class DiaryItemBinding extends DiaryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The date container is found by id in slot 5; slots 0 to 4 come from tagged views.
        sViewsWithIds.put(R.id.view_date, 5);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView firstText;
    @NonNull
    private final android.widget.TextView secondText;
    @NonNull
    private final android.widget.TextView thirdText;
    @NonNull
    private final android.widget.TextView fourthText;

    public DiaryItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root layout, the four text views and the date container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DiaryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstText = (android.widget.TextView) bindings[1];
        this.firstText.setTag(null);
        this.secondText = (android.widget.TextView) bindings[2];
        this.secondText.setTag(null);
        this.thirdText = (android.widget.TextView) bindings[3];
        this.thirdText.setTag(null);
        this.fourthText = (android.widget.TextView) bindings[4];
        this.fourthText.setTag(null);
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Entries arrive under the item id; a value of another type fails the cast with a
        // ClassCastException.
        if (BR.item == variableId) {
            setDiary((DiaryInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDiary(@Nullable DiaryInfo Entry) {
        // The entry is kept in the base class field viewModel, which executeBindings reads back.
        this.viewModel = Entry;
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
            // Snapshot and clear under the lock, so a setDiary call made during the pass sets a
            // new bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String entryContent = null;
        java.lang.String entryDateTitle = null;
        java.lang.String entryHourMinute = null;
        java.lang.String entryDayOfMonth = null;

        DiaryInfo Entry = viewModel;

        // A null entry skips the getters and leaves all four strings null, so the row is blanked
        // instead of keeping the previous entry's text.
        if (((dirtyFlags & 0x3L) != 0) && (Entry != null)) {
            entryContent = Entry.getContent();
            entryDateTitle = Entry.getDateTitle();
            entryHourMinute = Entry.getHourMinute();
            entryDayOfMonth = Entry.getDayOfMonth();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The four views share one dirty bit and always update together;
            // TextViewBindingAdapter.setText skips a view whose text is unchanged.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, entryDayOfMonth);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, entryDateTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, entryContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fourthText, entryHourMinute);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
