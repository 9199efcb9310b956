/*
 * Renders one day of a task on the detail card. Item fields fill the task name, finish days, type
 * label, diary and punch time, while the view model's two Boolean LiveData decide the make-up
 * layout's visibility and the make-up button's enabled state. Setters and LiveData callbacks only
 * OR bits into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock, derives branch bits from them, and writes only the views whose inputs changed.
 * Clicks on the help icon and the make-up button come back through onItemClick by index and go to
 * the view model.
 */
package top.jalrenia.app.business.binding;

import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.R;
import top.jalrenia.app.business.listener.IndexedClickListener;
import top.jalrenia.app.business.model.TaskDayInfo;
import top.jalrenia.app.business.task.TaskDetailViewModel;
import top.jalrenia.app.business.util.ViewUtils;

/**
 * Binds a TaskDayInfo and a TaskDetailViewModel. Input bits: 0x1 complete, 0x2 remind, 0x4 view
 * model, 0x8 item, 0x10 full rebind. Bits 0x20 to 0x10000 record which way an item-null or
 * empty-text test went, so later steps read only what their branch uses.
 */
public class ContentTaskViewCardListBindingImpl extends ContentTaskViewCardListBinding implements IndexedClickListener.ItemClickCallback {

    /**
     * There are no included layouts, so mapBindings resolves views only by binding tag and by the
     * ids listed below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that are found by id rather than by
     * binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * -1 keeps everything dirty until the constructor's invalidateAll sets 0x10.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final ConstraintLayout mDaysLayout;
    @NonNull
    private final ConstraintLayout mMakeUpLayout;
    /**
     * Created once in the constructor and attached to their views only on a full-rebind (0x10)
     * pass.
     */
    @Nullable
    private final View.OnClickListener mMakeUpClickListener;
    @Nullable
    private final View.OnClickListener mHelpClickListener;
    @NonNull
    private final ImageView mHelpIcon;

    static {
        // Slot numbers must match the casts in the private constructor: 13 becomes daysContainer,
        // 14 diaryTitle, 15 timeTitle and 16 noDataTitle.
        sViewsWithIds.put(R.id.ll_days_container, 13);
        sViewsWithIds.put(R.id.tv_title, 14);
        sViewsWithIds.put(R.id.tv_time_title, 15);
        sViewsWithIds.put(R.id.tv_no_data_title, 16);
    }

    public ContentTaskViewCardListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the length of the bindings array, covering slots 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @NonNull
    private final ConstraintLayout mDiaryLayout;
    @NonNull
    private final TextView mNoDiaryText;
    @NonNull
    private final ConstraintLayout mTimeLayout;
    @NonNull
    private final TextView mTypeLabel;

    private ContentTaskViewCardListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 LiveData slots: 0 is complete and 1 is remind, matching onFieldChange.
        super(bindingComponent, root, 2
                , (LinearLayout) bindings[13]
                , (TextView) bindings[5]
                , (TextView) bindings[16]
                , (TextView) bindings[8]
                , (TextView) bindings[15]
                , (TextView) bindings[14]
        );
        // Each view was located through its binding tag, and the tag is cleared once the view is
        // held in a field.
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mDaysLayout = (ConstraintLayout) bindings[1];
        this.mDaysLayout.setTag(null);
        this.mMakeUpLayout = (ConstraintLayout) bindings[10];
        this.mMakeUpLayout.setTag(null);
        this.mHelpIcon = (ImageView) bindings[11];
        this.mHelpIcon.setTag(null);
        this.mDiaryLayout = (ConstraintLayout) bindings[4];
        this.mDiaryLayout.setTag(null);
        this.mNoDiaryText = (TextView) bindings[6];
        this.mNoDiaryText.setTag(null);
        this.mTimeLayout = (ConstraintLayout) bindings[7];
        this.mTimeLayout.setTag(null);
        this.mTypeLabel = (TextView) bindings[9];
        this.mTypeLabel.setTag(null);
        this.diaryText.setTag(null);
        this.mTaskName = (TextView) bindings[2];
        this.mTaskName.setTag(null);
        this.mFinishDays = (TextView) bindings[3];
        this.mFinishDays.setTag(null);
        this.mMakeUpButton = (TextView) bindings[12];
        this.mMakeUpButton.setTag(null);
        this.punchTimeText.setTag(null);
        // Marks root as belonging to this binding, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        this.mMakeUpClickListener = new IndexedClickListener(this, 2);
        this.mHelpClickListener = new IndexedClickListener(this, 1);
        // Runs last because it schedules executeBindings, which reads every field assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits, including the initial -1. 0x10 is inside every input
            // mask (0x18, 0x1d, 0x1e, 0x1f), so the next pass recomputes every view.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until a pass clears the flags, since -1 and 0x10 are
            // both non-zero.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for ids this layout does not declare, and leaves both fields untouched.
        if (BR.viewModel == variableId) {
            setViewModel((TaskDetailViewModel) variable);
        } else if (BR.item == variableId) {
            setItem((TaskDayInfo) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable TaskDetailViewModel viewModel) {
        // Only the dirty bit is guarded by the lock; the field is written before it. requestRebind
        // asks for a later executeBindings pass instead of binding here.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable TaskDayInfo item) {
        // Bit 0x8 makes the next pass re-read every item field and re-evaluate both make-up
        // inputs.
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids come from updateLiveDataRegistration in executeBindings. Each id must stay
        // paired with the LiveData type cast here.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelComplete((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelRemind((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelComplete(LiveData<Boolean> viewModelComplete, int fieldId) {
        // Only a whole-value change counts. Returning true tells the base class a rebind is
        // needed, and bit 0x1 then refreshes only the make-up button's enabled state.
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelRemind(LiveData<Boolean> viewModelRemind, int fieldId) {
        // Bit 0x2 refreshes only the make-up layout's visibility; the button is left alone because
        // 0x1d excludes 0x2.
        if (fieldId == BR.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing under one lock means bits set while this pass runs stay pending
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Local copies keep the whole pass on one item and one view model, even if a setter runs
        // meanwhile.
        TaskDetailViewModel viewModel = this.viewModel;
        TaskDayInfo item = this.item;
        String colorString = null;
        boolean completeEnabled = false;
        boolean itemNotNull;
        int noDiaryVisibility;
        boolean itemIsNull;
        String itemFinishDays1;
        String diary;
        String punchTime;
        String typeLabel;
        String taskName;
        int itemNullGone;

        // Skipped when no input bit is set, which leaves every derived value at its default below.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x18 means the item was replaced or a full rebind is pending.
            long itemChangedFlags = dirtyFlags & 0x18L;
            if (itemChangedFlags != 0) {
                int itemFinishDays;
                // A null item yields null strings, so the text views bound to them are cleared.
                if (item != null) {
                    diary = item.getDiary();
                    punchTime = item.getFormatPunchTime();
                    typeLabel = item.getTypeLabel();
                    taskName = item.getTaskName();
                    itemFinishDays = item.getDay();
                } else {
                    diary = null;
                    punchTime = null;
                    typeLabel = null;
                    taskName = null;
                    itemFinishDays = 0;
                }
                // 0x1000 (item present) later allows reading the item's color.
                itemNotNull = item != null;
                if (itemChangedFlags != 0) {
                    if (itemNotNull) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // TextUtils.isEmpty treats null and an empty string alike, so a null item also
                // counts as having no diary.
                boolean diaryEmpty = TextUtils.isEmpty(diary);
                // Finish days are shown as decimal text, so 12 becomes "12". A null item shows
                // "0".
                itemFinishDays1 = String.valueOf(itemFinishDays);
                if ((dirtyFlags & 0x18L) != 0) {
                    if (diaryEmpty) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                // shown only while there is no diary text
                noDiaryVisibility = diaryEmpty ? View.VISIBLE : View.GONE;
            } else {
                itemFinishDays1 = null;
                diary = null;
                punchTime = null;
                typeLabel = null;
                taskName = null;
                noDiaryVisibility = 0;
                itemNotNull = false;
            }
            // 0x400 and 0x10000 are set only when there is no item. They gate reading remind (slot
            // 1) and complete (slot 0) below.
            itemIsNull = item == null;
            if ((dirtyFlags & 0x18L) != 0) {
                if (itemIsNull) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            // 0x1e is 0x2|0x4|0x8|0x10: a change to remind, the view model, the item, or a full
            // rebind decides whether remind must be read.
            if ((dirtyFlags & 0x1eL) != 0) {
                if (itemIsNull) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            // 0x1d is 0x1|0x4|0x8|0x10, the same rule applied to complete.
            if ((dirtyFlags & 0x1dL) != 0) {
                if (itemIsNull) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x18L) != 0) {
                // The days, diary and time layouts are hidden when there is no item.
                itemNullGone = itemIsNull ? View.GONE : View.VISIBLE;
            } else {
                itemNullGone = 0;
            }
        } else {
            diary = null;
            punchTime = null;
            typeLabel = null;
            taskName = null;
            itemFinishDays1 = null;
            noDiaryVisibility = 0;
            itemIsNull = false;
            itemNotNull = false;
            itemNullGone = 0;
        }
        Boolean viewModelCompleteGetValue;
        Boolean viewModelRemindGetValue;
        // 0x10400 means either no-item branch bit is set.
        if ((dirtyFlags & 0x10400L) != 0) {
            if ((dirtyFlags & 0x10000L) != 0) {
                LiveData<Boolean> viewModelComplete;
                if (viewModel != null) {
                    viewModelComplete = viewModel.getCanMakeUp();
                } else {
                    viewModelComplete = null;
                }
                // Slot 0 is registered whenever this branch runs, even with a null LiveData, so it
                // follows the current view model. It pairs with case 0 in onFieldChange.
                updateLiveDataRegistration(0, viewModelComplete);
                if (viewModelComplete != null) {
                    // getValue can be null before the LiveData holds a value, and safeUnbox later
                    // turns that into false.
                    viewModelCompleteGetValue = viewModelComplete.getValue();
                } else {
                    viewModelCompleteGetValue = null;
                }
            } else {
                viewModelCompleteGetValue = null;
            }
            if ((dirtyFlags & 0x400L) != 0) {
                LiveData<Boolean> viewModelRemind;
                if (viewModel != null) {
                    viewModelRemind = viewModel.getCanPunch();
                } else {
                    viewModelRemind = null;
                }
                // Slot 1 pairs with case 1 in onFieldChange. Like slot 0, it is touched only on
                // passes where no item is set.
                updateLiveDataRegistration(1, viewModelRemind);
                if (viewModelRemind != null) {
                    viewModelRemindGetValue = viewModelRemind.getValue();
                } else {
                    viewModelRemindGetValue = null;
                }
            } else {
                viewModelRemindGetValue = null;
            }
        } else {
            viewModelRemindGetValue = null;
            viewModelCompleteGetValue = null;
        }
        // The color is read only when the item changed and is present, so colorString stays null
        // on every other pass.
        if ((dirtyFlags & 0x1000L) != 0 && item != null) {
            colorString = item.getTypeColor();
        }
        // Example: no item and remind true gives VISIBLE. No item and remind null gives GONE,
        // because safeUnbox maps null to false.
        long makeUpLayoutFlags = dirtyFlags & 0x1eL;
        int makeUpLayoutVisibility;
        if (makeUpLayoutFlags != 0) {
            // The make-up layout is visible only when no item is set and remind (canPunch: a past
            // day of the goal without a punch) holds true. With an item present it is always gone.
            boolean showMakeUpLayout = ViewDataBinding.safeUnbox(Boolean.valueOf(itemIsNull ? ViewDataBinding.safeUnbox(viewModelRemindGetValue) : false));
            if (makeUpLayoutFlags != 0) {
                if (showMakeUpLayout) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            makeUpLayoutVisibility = showMakeUpLayout ? View.VISIBLE : View.GONE;
        } else {
            makeUpLayoutVisibility = 0;
        }
        long itemFlags = dirtyFlags & 0x18L;
        // With no item the color is transparent "#00000000". Otherwise the item's color string
        // must be a form Color.parseColor accepts, e.g. "#FF0000", or parseColor throws
        // IllegalArgumentException.
        int typeLabelBackgroundColor = itemFlags != 0 ? Color.parseColor(!itemNotNull ? "#00000000" : colorString) : 0;
        // Example: a pass with only 0x1 set gives completeFlags 0x1 and makeUpLayoutFlags 0, so
        // only the button's enabled state is written.
        long completeFlags = 0x1dL & dirtyFlags;
        // mMakeUpButton is enabled only when there is no item and complete (canMakeUp: the make-up
        // rules accept the day) holds true. With an item present it stays disabled.
        if (completeFlags != 0) {
            if (itemIsNull) {
                completeEnabled = ViewDataBinding.safeUnbox(viewModelCompleteGetValue);
            }
            completeEnabled = ViewDataBinding.safeUnbox(Boolean.valueOf(completeEnabled));
        }

        // Item-derived views are written only when the item changed or a full rebind is pending.
        // On other passes the values above are placeholders and are not used.
        if (itemFlags != 0) {
            this.mDaysLayout.setVisibility(itemNullGone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mTaskName, taskName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mFinishDays, itemFinishDays1);
            this.mDiaryLayout.setVisibility(itemNullGone);
            this.mNoDiaryText.setVisibility(noDiaryVisibility);
            this.mTimeLayout.setVisibility(itemNullGone);
            // convertColorToDrawable wraps the int color in a drawable used as the type label's
            // background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mTypeLabel, android.databinding.adapters.Converters.convertColorToDrawable(typeLabelBackgroundColor));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mTypeLabel, typeLabel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.diaryText, diary);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.punchTimeText, punchTime);
        }
        if ((dirtyFlags & 0x1eL) != 0) {
            // Uses the same 0x1e mask that computed makeUpLayoutVisibility, so the value written
            // here is never a placeholder.
            this.mMakeUpLayout.setVisibility(makeUpLayoutVisibility);
        }
        // One-time setup after invalidateAll: mHelpIcon clicks reach onMakeupRulesClick, and
        // mMakeUpButton clicks reach onMakeUpClick.
        if ((dirtyFlags & 0x10L) != 0) {
            // The 0.5 pressed alpha and the listeners are applied once per full rebind, not on
            // ordinary data changes.
            ViewUtils.setPressedAlpha(this.mHelpIcon, 0.5f);
            this.mHelpIcon.setOnClickListener(mHelpClickListener);
            ViewUtils.setPressedAlpha(this.mMakeUpButton, 0.5f);
            this.mMakeUpButton.setOnClickListener(mMakeUpClickListener);
        }
        if (completeFlags != 0) {
            this.mMakeUpButton.setEnabled(completeEnabled);
        }
    }

    @Override
    public final void onItemClick(int i, View view) {
        // The index picks the action. Any other value does nothing.
        switch (i) {
            case 1: {
                // localize variables for thread safety
                TaskDetailViewModel viewModel = this.viewModel;
                // A click while no view model is set does nothing.
                if (viewModel != null) {
                    viewModel.onMakeupRulesClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                TaskDetailViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onMakeUpClick();
                }
                break;
            }
        }
    }

    /**
     * Assigned in the constructor from slots 2, 3 and 12. Java allows these final fields to be
     * declared after the constructor that fills them.
     */
    @NonNull
    private final TextView mTaskName;
    @NonNull
    private final TextView mFinishDays;
    @NonNull
    private final TextView mMakeUpButton;
}
