/*
 * Binds a TaskDetailViewModel to a layout that embeds a card list binding. Each LiveData field has
 * an observer slot 0 to 5 and a dirty bit 0x1 to 0x20; bit 0x40 marks a new model and 0x80 a full
 * refresh. Observers set bits through onFieldChange, setViewModel and invalidateAll set theirs,
 * and executeBindings reads, clears and applies them, then runs the card list's bindings in the
 * same pass. The child also follows invalidateAll, hasPendingBindings and setLifecycleOwner, so
 * the two stay in step.
 */
package top.jalrenia.app.business.binding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.listener.IndexedClickListener;
import top.jalrenia.app.business.model.TaskDayInfo;
import top.jalrenia.app.business.task.TaskDetailViewModel;

/**
 * Binds six TaskDetailViewModel LiveData fields and passes the selected record and the model to
 * the included card list binding. Clicks on frameContainer go to onTodayClick.
 */
public class TaskDetailBindingImpl extends TaskDetailBinding implements IndexedClickListener.ItemClickCallback{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Eleven binding slots in all; the view in slot 7, the ScrollView, holds an include whose
        // binding goes into slot 8 and is inflated from content_task_view_card_list.
        includes = new ViewDataBinding.IncludedLayouts(11);
        includes.setIncludes(7,
            new String[] {"content_task_view_card_list"},
            new int[] {8},
            new int[] {top.jalrenia.app.business.R.layout.content_task_view_card_list});
        viewsWithIds = new SparseIntArray();
        // Only the two calendar views are located by id, in slots 9 and 10; slots 0 to 7 come from
        // layout tags.
        viewsWithIds.put(top.jalrenia.app.business.R.id.calendarLayout, 9);
        viewsWithIds.put(top.jalrenia.app.business.R.id.calendarView, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout linearRoot;
    @NonNull
    private final android.widget.FrameLayout frameContainer;
    @NonNull
    private final android.widget.TextView emptyText;
    @Nullable
    private final ContentTaskViewCardListBinding cardListBinding;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public TaskDetailBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 11 must cover every slot cast in the private constructor, 0 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }
    private TaskDetailBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 6 reserves one observer slot for each LiveData read in executeBindings.
        super(bindingComponent, root, 6
            , (com.haibin.calendarview.CalendarLayout) bindings[9]
            , (com.haibin.calendarview.CalendarView) bindings[10]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find views; the calendar views found by id keep
        // theirs.
        this.scrollView.setTag(null);
        this.linearRoot = (android.widget.LinearLayout) bindings[0];
        this.linearRoot.setTag(null);
        this.frameContainer = (android.widget.FrameLayout) bindings[5];
        this.frameContainer.setTag(null);
        this.emptyText = (android.widget.TextView) bindings[6];
        this.emptyText.setTag(null);
        this.cardListBinding = (ContentTaskViewCardListBinding) bindings[8];
        // Makes this the containing binding, so a rebind the child requests is routed through this
        // binding, whose executeBindings then runs the child via executeBindingsOn.
        setContainedBinding(this.cardListBinding);
        this.cardContainer.setTag(null);
        this.dateText.setTag(null);
        this.titleText.setTag(null);
        this.contentText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new top.jalrenia.app.business.listener.IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 alone satisfies every mask in executeBindings, since each includes it, so a
                // full invalidation rereads all six fields, rebinds the child's item and model,
                // and reattaches the click listener.
                mDirtyFlags = 0x80L;
        }
        // The child is invalidated too, so executeBindingsOn at the end of the next pass refreshes
        // all of its views, not only the inputs this binding sets.
        cardListBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the card list counts as pending for this binding as well.
        if (cardListBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((TaskDetailViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable TaskDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x40 appears in every mask except the 0x80 listener block, so a new model rereads
            // all six fields, moves their observers, and hands the card list the new model.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child needs the same owner, because LiveData bound inside it is only observed once
        // an owner is set.
        cardListBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers must match the first argument of each updateLiveDataRegistration call in
        // executeBindings; an unknown slot returns false and no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitleText((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelRecords((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelHeaderColor((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeViewModelYearText((LiveData<String>) object, fieldId);
            case 4 :
                return onChangeViewModelDateText((LiveData<String>) object, fieldId);
            case 5 :
                return onChangeViewModelSelectedRecord((LiveData<TaskDayInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitleText(LiveData<String> ViewModelTitleText, int fieldId) {
        // LiveData reports changes with BR._all; returning true makes the base class request a
        // rebind, and the handlers below differ only in the bit they set.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecords(MutableLiveData<String> ViewModelRecords, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeaderColor(MutableLiveData<String> ViewModelHeaderColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelYearText(LiveData<String> ViewModelYearText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDateText(LiveData<String> ViewModelDateText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedRecord(LiveData<TaskDayInfo> ViewModelSelectedRecord, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so a change that lands during this pass sets its
            // bit again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRecordsGet = null;
        java.lang.String viewModelHeaderColorGetValue = null;
        MutableLiveData<String> viewModelRecords = null;
        java.lang.String viewModelYearTextGetValue = null;
        top.jalrenia.app.business.model.TaskDayInfo viewModelSelectedRecordGetValue = null;
        LiveData<String> viewModelTitleText = null;
        int viewModelHeaderColorGetValueViewModelHeaderColorGetValueJavaLangObjectColor = 0;
        LiveData<top.jalrenia.app.business.model.TaskDayInfo> viewModelSelectedRecord = null;
        java.lang.String viewModelTitleTextGetValue = null;
        LiveData<String> viewModelDateText = null;
        MutableLiveData<String> viewModelHeaderColor = null;
        java.lang.String viewModelDateTextGetValue = null;
        top.jalrenia.app.business.task.TaskDetailViewModel viewModel = this.viewModel;
        LiveData<String> viewModelYearText = null;

        // 0xff covers all eight flags, so any set bit leads to at least one read.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each block tests its own bit plus 0x40 and 0x80. Example: a selectedRecord change
            // alone gives 0x20, so only the 0xe0 block reads a value and only setItem runs below;
            // a new model gives 0x40 and every block runs.
            if ((dirtyFlags & 0xc1L) != 0) {
                    // read viewModel.titleText
                    viewModelTitleText = viewModel != null ? viewModel.getTitleText() : null;
                    // A null LiveData, as when there is no model, replaces the old observer in
                    // slot 0, so the previous model no longer triggers rebinds.
                    updateLiveDataRegistration(0, viewModelTitleText);


                    if (viewModelTitleText != null) {
                        // read viewModel.titleText.getValue()
                        viewModelTitleTextGetValue = viewModelTitleText.getValue();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    // read viewModel.records
                    viewModelRecords = viewModel != null ? viewModel.getRecords() : null;
                    updateLiveDataRegistration(1, viewModelRecords);


                    if (viewModelRecords != null) {
                        // read viewModel.records.getValue()
                        viewModelRecordsGet = viewModelRecords.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    // read viewModel.headerColor
                    viewModelHeaderColor = viewModel != null ? viewModel.getHeaderColor() : null;
                    updateLiveDataRegistration(2, viewModelHeaderColor);


                    if (viewModelHeaderColor != null) {
                        // read viewModel.headerColor.getValue()
                        viewModelHeaderColorGetValue = viewModelHeaderColor.getValue();
                    }


                // A colour string, e.g. "#FF5722"; without a view model or a value the dark colour
                // stands in. Color.parseColor still throws on a malformed string.
                viewModelHeaderColorGetValueViewModelHeaderColorGetValueJavaLangObjectColor = !android.text.TextUtils.isEmpty(viewModelHeaderColorGetValue) ? Color.parseColor(viewModelHeaderColorGetValue) : getColorFromResource(this.cardContainer, top.jalrenia.app.business.R.color.dark);
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    // read viewModel.yearText
                    viewModelYearText = viewModel != null ? viewModel.getYearText() : null;
                    updateLiveDataRegistration(3, viewModelYearText);


                    if (viewModelYearText != null) {
                        // read viewModel.yearText.getValue()
                        viewModelYearTextGetValue = viewModelYearText.getValue();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                    // read viewModel.dateText
                    viewModelDateText = viewModel != null ? viewModel.getDateText() : null;
                    updateLiveDataRegistration(4, viewModelDateText);


                    if (viewModelDateText != null) {
                        // read viewModel.dateText.getValue()
                        viewModelDateTextGetValue = viewModelDateText.getValue();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                    // read viewModel.selectedRecord
                    viewModelSelectedRecord = viewModel != null ? viewModel.getSelectedRecord() : null;
                    updateLiveDataRegistration(5, viewModelSelectedRecord);


                    // With no model or no value the item stays null, and setItem below passes that
                    // null to the card list.
                    if (viewModelSelectedRecord != null) {
                        // read viewModel.selectedRecord.getValue()
                        viewModelSelectedRecordGetValue = viewModelSelectedRecord.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x80L) != 0) {

            // Only on a full refresh: the frame container gets the 0.5 pressed alpha and the
            // single click listener.
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.frameContainer, 0.5f);
            this.frameContainer.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // Each view is written only under the mask that computed its value, so the null and 0
            // initialisers above never overwrite a view whose field did not change.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, viewModelRecordsGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            this.cardListBinding.setItem(viewModelSelectedRecordGetValue);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // The card list receives the model only when the model itself changes or on a full
            // refresh, not when one of its LiveData fields fires.
            this.cardListBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // The resolved colour int is wrapped in a colour drawable and set as the card
            // container's background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.cardContainer, android.databinding.adapters.Converters.convertColorToDrawable(viewModelHeaderColorGetValueViewModelHeaderColorGetValueJavaLangObjectColor));
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, viewModelTitleTextGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelDateTextGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, viewModelYearTextGetValue);
        }
        // Runs the card list's pending bindings after setItem and setViewModel above, so it shows
        // the new item in this same pass.
        executeBindingsOn(cardListBinding);
    }
    // callback impls
    @Override
    public final void onItemClick(int id, android.view.View view) {
        // localize variables for thread safety
        // viewModel
        top.jalrenia.app.business.task.TaskDetailViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;



        // The model is copied to a local before the null check so a concurrent setViewModel(null)
        // cannot null it before onTodayClick; with no model the tap is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onTodayClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.titleText
        flag 1 (0x2L): viewModel.records
        flag 2 (0x4L): viewModel.headerColor
        flag 3 (0x8L): viewModel.yearText
        flag 4 (0x10L): viewModel.dateText
        flag 5 (0x20L): viewModel.selectedRecord
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): android.view.View.OnClickListener
    flag mapping end*/
}
