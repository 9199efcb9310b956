/*
 * Binds a TaskEditViewModel to the task edit form: the title and remark inputs, a more button that
 * shows or hides the remark field and the repeat-day row, and four repeat-day buttons. Text edits
 * flow back into the view model through two InverseBindingListener objects installed as text
 * watchers. Changes to the view model's four observed MutableLiveData values flow in through
 * onFieldChange, which sets dirty bits so that executeBindings rewrites only the affected views.
 * Clicks also go to the view model: the more button's through onItemClick, and the repeat buttons'
 * through the shared TaskEditClickListener. The view fields come from the mapBindings array by
 * fixed slot indices.
 */
package top.jalrenia.app.business.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.R;
import top.jalrenia.app.business.listener.IndexedClickListener;
import top.jalrenia.app.business.util.ViewUtils;
import top.jalrenia.app.business.vm.TaskEditViewModel;

/**
 * Binds TaskEditViewModel to the edit screen. Dirty bits: 0x1 title, 0x2 expanded, 0x4 repeatDays
 * and 0x8 description LiveData changed, 0x10 view model replaced, 0x20 full rebind. Each view
 * write uses the same mask that guarded computing its value, so null defaults from skipped
 * branches never reach a view.
 */
public class ContentTaskEditBindingImpl extends ContentTaskEditBinding implements IndexedClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the quick list is found by id, at slot 11. Every other view is found through its
     * binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * These views have no field in the base class. The title input, the quick list and scrollView
     * are handed to the base class instead.
     */
    @NonNull
    private final LinearLayout mTopBar;
    @NonNull
    private final TextView mMoreButton;
    @NonNull
    private final FrameLayout mRemarkContainer;

    /**
     * Two-way path for taskEdit: copies its text into viewModel.getTitle(). The edit is dropped
     * while there is no view model or the title LiveData is null.
     */
    private android.databinding.InverseBindingListener mTitleChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String title = android.databinding.adapters.TextViewBindingAdapter.getTextString(taskEdit);
            TaskEditViewModel viewModel = ContentTaskEditBindingImpl.this.viewModel;
            // Edits made while no view model is set stay only in the view. The next setViewModel
            // rewrites the input from the new title LiveData.
            if ((viewModel != null)) {
                android.arch.lifecycle.MutableLiveData<String> taskTitle = viewModel.getTitle();
                if ((taskTitle != null)) {
                    // setValue must run on the main thread, which is where text watchers are
                    // called.
                    taskTitle.setValue(title);
                }
            }
        }
    };
    /**
     * Created on the first bind that has a view model and reused afterwards, so the repeat buttons
     * keep one listener object across view models.
     */
    private TaskEditClickListener mEditListener;
    /**
     * Built once in the constructor and attached to the more button only in the full-bind pass.
     */
    @Nullable
    private final View.OnClickListener mMoreClickListener;
    @NonNull
    private final MaterialEditText mRemarkInput;
    @NonNull
    private final LinearLayout mRepeatRow;
    @NonNull
    private final TextView mRepeat1Button;
    @NonNull
    private final TextView mRepeat2Button;
    @NonNull
    private final TextView mRepeat7Button;
    @NonNull
    private final TextView mRepeat30Button;
    /**
     * Copies mRemarkInput's text into viewModel.getRemark(), with the same null handling as
     * mTitleChanged.
     */
    private android.databinding.InverseBindingListener mDescriptionChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String desc = android.databinding.adapters.TextViewBindingAdapter.getTextString(mRemarkInput);
            TaskEditViewModel viewModel = ContentTaskEditBindingImpl.this.viewModel;
            // The new value comes back to this binding through slot 3 and bit 0x8, as the title
            // does through slot 0 and bit 0x1.
            if ((viewModel != null)) {
                android.arch.lifecycle.MutableLiveData<String> descriptionEvent = viewModel.getRemark();
                if ((descriptionEvent != null)) {
                    descriptionEvent.setValue(desc);
                }
            }
        }
    };
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll narrows it to 0x20.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 11 must match the index that the constructor casts to RecyclerView.
        sViewsWithIds.put(R.id.rv_quick_list, 11);
    }

    public ContentTaskEditBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, indices 0 to 11. The private constructor reads each slot by a fixed index and
        // cast, so the layout and these indices must change together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Slots from mapBindings: 0 scroll view, 1 top bar, 2 title input, 3 remark container, 4
     * remark input, 5 repeat row, 6 to 9 the repeat buttons for 1, 2, 7 and 30, 10 more button, 11
     * quick list.
     */
    private ContentTaskEditBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData slots. onFieldChange and updateLiveDataRegistration use ids
        // 0 to 3.
        super(bindingComponent, root, 4
                , (MaterialEditText) bindings[2]
                , (RecyclerView) bindings[11]
                , (NestedScrollView) bindings[0]
        );
        // This and the setTag(null) calls below clear the binding tags that mapBindings used to
        // locate each view. setRootTag then tags the root with this binding.
        this.taskEdit.setTag(null);
        this.mTopBar = (LinearLayout) bindings[1];
        this.mTopBar.setTag(null);
        this.mMoreButton = (TextView) bindings[10];
        this.mMoreButton.setTag(null);
        this.mRemarkContainer = (FrameLayout) bindings[3];
        this.mRemarkContainer.setTag(null);
        this.mRemarkInput = (MaterialEditText) bindings[4];
        this.mRemarkInput.setTag(null);
        this.mRepeatRow = (LinearLayout) bindings[5];
        this.mRepeatRow.setTag(null);
        this.mRepeat1Button = (TextView) bindings[6];
        this.mRepeat1Button.setTag(null);
        this.mRepeat2Button = (TextView) bindings[7];
        this.mRepeat2Button.setTag(null);
        this.mRepeat7Button = (TextView) bindings[8];
        this.mRepeat7Button.setTag(null);
        this.mRepeat30Button = (TextView) bindings[9];
        this.mRepeat30Button.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        // The more button's clicks reach onItemClick, which does not read the index.
        this.mMoreClickListener = new IndexedClickListener(this, 1);
        // Schedules the first full bind. That bind also installs the text watchers, the tags and
        // the more button's listener, which no later pass sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone passes every mask in executeBindings, since each mask includes it, so a
            // full bind reads all values and sets up every view.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((TaskEditViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable TaskEditViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x10 alone hits every mask from 0x30 to 0x3f, so a new view model rereads all
            // four LiveData values and repoints the repeat listener.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These slot numbers match the updateLiveDataRegistration calls in executeBindings: 0
        // title, 1 expanded, 2 repeat days, 3 remark. The casts rely on that pairing.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((android.arch.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeExpanded((android.arch.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeRepeatDays((android.arch.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 3:
                return onChangeDescription((android.arch.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(android.arch.lifecycle.MutableLiveData<String> viewModelTaskTitle, int fieldId) {
        // Only BR.all counts as a LiveData change. Any other field id sets no bit and returns
        // false.
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeExpanded(android.arch.lifecycle.MutableLiveData<Boolean> predefinedViewModelIsEdit, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRepeatDays(android.arch.lifecycle.MutableLiveData<Integer> predefinedViewModelEditRepeatDays, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDescription(android.arch.lifecycle.MutableLiveData<String> predefinedViewModelEditDescription, int fieldId) {
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the bits under the lock. Changes arriving during this pass set fresh
        // bits and are left for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Read once, so a concurrent setViewModel cannot switch view models partway through the
        // pass.
        TaskEditViewModel viewModel = this.viewModel;
        String viewModelTitle1;
        int viewModelFoldOVGone;
        TaskEditClickListener viewModelEditListener;
        boolean viewModelEditRepeatDays30000;
        boolean viewModelEditRepeatDays1;
        boolean viewModelEditRepeatDays2;
        boolean viewModelEditRepeatDays7;
        String viewModelDescription2;
        String folded;

        if ((dirtyFlags & 0x3fL) != 0) {
            // The shared listener is repointed only when the view model changes. Other passes
            // leave the buttons' listeners untouched.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                // reuse the click listener between bindings
                TaskEditClickListener editListener;
                if (this.mEditListener == null) {
                    editListener = new TaskEditClickListener();
                    this.mEditListener = editListener;
                } else {
                    editListener = this.mEditListener;
                }
                // withViewModel returns null for a null view model, so the buttons then get no
                // listener.
                viewModelEditListener = editListener.withViewModel(viewModel);
            } else {
                viewModelEditListener = null;
            }
            if ((dirtyFlags & 0x31L) != 0) {
                android.arch.lifecycle.MutableLiveData<String> viewModelTitle;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                } else {
                    viewModelTitle = null;
                }
                // Moves slot 0's observation to the current title LiveData. With no view model the
                // slot observes nothing.
                updateLiveDataRegistration(0, viewModelTitle);
                // A null title LiveData or a null value clears the input's text.
                if (viewModelTitle != null) {
                    viewModelTitle1 = viewModelTitle.getValue();
                } else {
                    viewModelTitle1 = null;
                }
            } else {
                viewModelTitle1 = null;
            }
            // 0x32 is the expanded bit plus the view-model and full-bind bits.
            long foldFlags = dirtyFlags & 0x32L;
            if (foldFlags != 0) {
                android.arch.lifecycle.MutableLiveData<Boolean> viewModelFold;
                if (viewModel != null) {
                    viewModelFold = viewModel.getRemindEnabled();
                } else {
                    viewModelFold = null;
                }
                // Slot 1 follows getRemindEnabled, so its changes arrive as bit 0x2 through
                // onChangeExpanded.
                updateLiveDataRegistration(1, viewModelFold);
                // A missing or null expanded value unboxes to false, which means collapsed.
                boolean expanded = ViewDataBinding.safeUnbox(viewModelFold != null ? viewModelFold.getValue() : null);
                // Bits 0x40 to 0x200 only record which branch was taken. No later check in this
                // method tests them.
                if (foldFlags != 0) {
                    if (expanded) {
                        dirtyFlags = dirtyFlags | 0x80L | 0x200L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x40L | 0x100L;
                    }
                }
                // The more button's label and the visibility of mRemarkContainer and mRepeatRow all
                // follow the expanded flag.
                folded = expanded ? "\u9690\u85cf\u66f4\u591a" : "\u70b9\u51fb\u7f16\u8f91\u66f4\u591a";
                // Example: expanded true shows both rows. False or null uses GONE, so the hidden
                // rows take no space.
                viewModelFoldOVGone = expanded ? View.VISIBLE : View.GONE;
            } else {
                folded = null;
                viewModelFoldOVGone = 0;
            }
            // 0x34 is the repeat-days bit plus the view-model and full-bind bits.
            if ((dirtyFlags & 0x34L) != 0) {
                android.arch.lifecycle.MutableLiveData<Integer> viewModelRepeatType1;
                if (viewModel != null) {
                    viewModelRepeatType1 = viewModel.getRepeatDays();
                } else {
                    viewModelRepeatType1 = null;
                }
                updateLiveDataRegistration(2, viewModelRepeatType1);
                // A null repeatDays reads as 0, which matches no button, so none is selected.
                // Values 1, 2, 7 and 30 select the repeat buttons of the same number.
                int viewModelRepeatType = ViewDataBinding.safeUnbox(viewModelRepeatType1 != null ? viewModelRepeatType1.getValue() : null);
                // Example: a value of 7 selects only the seven-day button, while 3 matches nothing
                // and clears all four.
                viewModelEditRepeatDays30000 = viewModelRepeatType == 30;
                viewModelEditRepeatDays1 = viewModelRepeatType == 1;
                viewModelEditRepeatDays2 = viewModelRepeatType == 2;
                viewModelEditRepeatDays7 = viewModelRepeatType == 7;
            } else {
                viewModelEditRepeatDays30000 = false;
                viewModelEditRepeatDays1 = false;
                viewModelEditRepeatDays2 = false;
                viewModelEditRepeatDays7 = false;
            }
            // 0x38 is the remark bit plus the view-model and full-bind bits. Slot 3 follows
            // getRemark, the same LiveData that mDescriptionChanged writes to.
            if ((dirtyFlags & 0x38L) != 0) {
                android.arch.lifecycle.MutableLiveData<String> viewModelDescription1;
                if (viewModel != null) {
                    viewModelDescription1 = viewModel.getRemark();
                } else {
                    viewModelDescription1 = null;
                }
                updateLiveDataRegistration(3, viewModelDescription1);
                if (viewModelDescription1 != null) {
                    viewModelDescription2 = viewModelDescription1.getValue();
                } else {
                    viewModelDescription2 = null;
                }
            } else {
                viewModelDescription2 = null;
            }
        } else {
            // These defaults are never written, because every view write below needs a bit inside
            // 0x3f.
            folded = null;
            viewModelDescription2 = null;
            viewModelTitle1 = null;
            viewModelEditListener = null;
            viewModelEditRepeatDays1 = false;
            viewModelFoldOVGone = 0;
            viewModelEditRepeatDays2 = false;
            viewModelEditRepeatDays7 = false;
            viewModelEditRepeatDays30000 = false;
        }

        if ((dirtyFlags & 0x31L) != 0) {
            // setText leaves the view alone when the text is unchanged. This ends the round trip
            // through mTitleChanged once the view and the LiveData agree.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taskEdit, viewModelTitle1);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // One-time setup, run only after invalidateAll: text watchers, pressed alpha and
            // button tags.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.taskEdit,
                    (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, mTitleChanged);
            ViewUtils.setPressedAlpha(mTopBar, 0.5f);
            // The more button's listener never changes after this, so it is set only on a full
            // bind.
            mMoreButton.setOnClickListener(mMoreClickListener);
            // The remark input's watcher feeds mDescriptionChanged, in the same way as the title
            // input's watcher above.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(mRemarkInput,
                    (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, mDescriptionChanged);
            ViewUtils.setPressedAlpha(mRepeat1Button, 0.5f);
            // Each tag holds the repeatDays value its button stands for. These match the
            // comparisons that set the selected state below.
            mRepeat1Button.setTag(1);
            ViewUtils.setPressedAlpha(mRepeat2Button, 0.5f);
            mRepeat2Button.setTag(2);
            ViewUtils.setPressedAlpha(mRepeat7Button, 0.5f);
            mRepeat7Button.setTag(7);
            ViewUtils.setPressedAlpha(mRepeat30Button, 0.5f);
            mRepeat30Button.setTag(30);
        }
        // Example: toggling expanded sets only 0x2, which hits 0x32 here. The button label and
        // both row visibilities change, while the title, the remark and the repeat buttons are
        // untouched.
        if ((dirtyFlags & 0x32L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mMoreButton, folded);
            this.mRemarkContainer.setVisibility(viewModelFoldOVGone);
            this.mRepeatRow.setVisibility(viewModelFoldOVGone);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mRemarkInput, viewModelDescription2);
        }
        // With a null view model, the branch above left the listener null, so this removes the
        // buttons' click handlers.
        if ((dirtyFlags & 0x30L) != 0) {
            this.mRepeat1Button.setOnClickListener(viewModelEditListener);
            this.mRepeat2Button.setOnClickListener(viewModelEditListener);
            this.mRepeat7Button.setOnClickListener(viewModelEditListener);
            this.mRepeat30Button.setOnClickListener(viewModelEditListener);
        }
        // At most one button is selected, because the four comparisons test distinct values.
        if ((dirtyFlags & 0x34L) != 0) {
            this.mRepeat1Button.setSelected(viewModelEditRepeatDays1);
            this.mRepeat2Button.setSelected(viewModelEditRepeatDays2);
            this.mRepeat7Button.setSelected(viewModelEditRepeatDays7);
            this.mRepeat30Button.setSelected(viewModelEditRepeatDays30000);
        }
    }

    /**
     * Each more-button click calls toggleRemind. With no view model set, the click does nothing.
     */
    @Override
    public final void onItemClick(int i, View view) {
        // localize variables for thread safety
        TaskEditViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.toggleRemind();
        }
    }


    /**
     * One instance is kept in mEditListener and repointed at the current view model on each
     * view-model change.
     */
    public static class TaskEditClickListener implements android.view.View.OnClickListener {
        private TaskEditViewModel viewModel;

        /**
         * Returns this only for a non-null value, so a caller attaches the listener only when
         * there is a view model for it to call.
         */
        public TaskEditClickListener withViewModel(TaskEditViewModel value) {
            this.viewModel = value;
            return (value) == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // There is no null check. withViewModel hands this listener out only when the view
            // model is non-null.
            this.viewModel.selectRepeat(arg0);
        }
    }
}
