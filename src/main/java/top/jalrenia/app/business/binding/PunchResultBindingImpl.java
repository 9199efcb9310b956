/*
 * Binds the punch result screen to a PunchResultViewModel. Its five MutableLiveData fields
 * (subtitle, date, days, taskName, hint) feed a note input, three text views and the input's hint.
 * A new view model or a LiveData change only sets dirty bits. executeBindings then re-reads just
 * the values whose bits are set, moves their observers and pushes the values to the views. The
 * note input is two-way, because noteInputChangedListener writes typed text back into subtitle. A
 * one-time setup pass, gated by the full-invalidate bit, attaches the text watcher, the pressed
 * alpha and a throttled click listener whose clicks return through onItemClick to
 * viewModel.share().
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.R;
import top.jalrenia.app.business.listener.IndexedClickListener;

/**
 * Binds the punch result layout to a PunchResultViewModel. Bits in mDirtyFlags: 0x1 subtitle, 0x2
 * date, 0x4 days, 0x8 taskName, 0x10 hint (the LiveData under local ids 0 to 4), 0x20 view model
 * replaced, 0x40 full invalidate.
 */
public class PunchResultBindingImpl extends PunchResultBinding implements IndexedClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These views carry no binding expressions. Their slots 7 to 14 in the bindings array let
        // mapBindings hand them to the base class fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_background, 7);
        sViewsWithIds.put(R.id.iv_mask, 8);
        sViewsWithIds.put(R.id.action_bar, 9);
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.barcode, 11);
        sViewsWithIds.put(R.id.iv_barcode, 12);
        sViewsWithIds.put(R.id.tv_app_name, 13);
        sViewsWithIds.put(R.id.tv_barcode_tip, 14);
    }

    // views
    @NonNull
    private final TextView daysView;
    /**
     * Slot 2 gets only the pressed alpha in the setup pass. No value is bound to it.
     */
    @NonNull
    private final FrameLayout barcodeFrame;
    @NonNull
    private final TextView taskNameView;
    /**
     * Slot 4 shows the date text.
     */
    @NonNull
    private final TextView dateView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener shareClickListener;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener noteInputChangedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Two-way write-back: typed text goes into the view model's subtitle LiveData, and
            // that change rebinds noteInput. TextViewBindingAdapter.setText skips unchanged text,
            // so the loop ends there.
            String s = android.databinding.adapters.TextViewBindingAdapter.getTextString(noteInput);
            // The view model is read when the callback runs, so after a swap typed text goes to
            // the current model.
            top.jalrenia.app.business.punch.vm.PunchResultViewModel viewModel = PunchResultBindingImpl.this.viewModel;
            // Text typed with no view model or no subtitle LiveData is dropped.
            if ((viewModel != null)) {
                android.arch.lifecycle.MutableLiveData<java.lang.String> subtitle = viewModel.getSubtitle();
                if ((subtitle != null)) {
                    subtitle.setValue(s);
                }
            }
        }
    };
    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows this to 0x40, which
     * every mask in executeBindings includes.
     */
    private long mDirtyFlags = -1L;

    private PunchResultBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 5 is the number of LiveData local field ids (0 to 4) shared by
        // updateLiveDataRegistration and onFieldChange. Each cast relies on the slot position
        // fixed by the layout and sViewsWithIds.
        super(bindingComponent, view, 5
                , (android.support.design.widget.AppBarLayout) bindings[9]
                , (android.support.constraint.ConstraintLayout) bindings[11]
                , (android.widget.FrameLayout) bindings[0]
                , (top.jalrenia.app.business.ui.MultiLineEditText) bindings[5]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.LinearLayout) bindings[6]
                , (android.support.v7.widget.Toolbar) bindings[10]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[14]
        );
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.contentContainer.setTag(null);
        // noteInput and shareBar are base-class fields from slots 5 and 6. Slots 1 to 4 become
        // this class's own fields below.
        this.noteInput.setTag(null);
        this.daysView = (android.widget.TextView) bindings[1];
        this.daysView.setTag(null);
        this.barcodeFrame = (android.widget.FrameLayout) bindings[2];
        this.barcodeFrame.setTag(null);
        this.taskNameView = (android.widget.TextView) bindings[3];
        this.taskNameView.setTag(null);
        this.dateView = (android.widget.TextView) bindings[4];
        this.dateView.setTag(null);
        this.shareBar.setTag(null);
        setRootTag(view);
        // listeners
        shareClickListener = new top.jalrenia.app.business.listener.IndexedClickListener(this, 1);
        // Sets 0x40, so the first pass reads all five LiveData and runs the one-time setup.
        invalidateAll();
    }

    public PunchResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array. Slots 0 to 6 hold views with expressions, and 7 to
        // 14 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed. 0x40 is part of every mask, so this bit alone rebinds
            // everything, including the one-time listener setup.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There is no included binding, so the dirty bits alone decide.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
       return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only viewModel is accepted. Other ids return false and leave the binding untouched.
        if (BR.viewModel == variableId) {
            setViewModel((top.jalrenia.app.business.punch.vm.PunchResultViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable top.jalrenia.app.business.punch.vm.PunchResultViewModel viewModel) {

        // The field is written before the bit is set, and executeBindings reads the field only
        // after taking the bits. The pass that sees 0x20 therefore also sees this model.
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 is in every LiveData mask, so a new view model re-reads and re-registers all
            // five LiveData. The setup gated by 0x40 alone is not repeated.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId must match the id passed to updateLiveDataRegistration: 0 subtitle, 1 date,
        // 2 days, 3 taskName, 4 hint. Returning true schedules a rebind.
        switch (localFieldId) {
            case 0 :
                // Each cast relies on the type registered under that id in executeBindings. Id 2
                // is the only Integer LiveData.
                return onChangeViewModelSubtitle((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDate((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelDays((android.arch.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelTaskName((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelHint((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(android.arch.lifecycle.MutableLiveData<java.lang.String> ViewModelSubtitle, int fieldId) {
        // LiveData changes arrive as BR._all, and other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as subtitle, with bit 0x2.
     */
    private boolean onChangeViewModelDate(android.arch.lifecycle.MutableLiveData<java.lang.String> ViewModelDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4. The Integer is turned into text only in executeBindings.
     */
    private boolean onChangeViewModelDays(android.arch.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDays, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8.
     */
    private boolean onChangeViewModelTaskName(android.arch.lifecycle.MutableLiveData<java.lang.String> ViewModelTaskName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10, used by the hint read and by setHint.
     */
    private boolean onChangeViewModelHint(android.arch.lifecycle.MutableLiveData<java.lang.String> ViewModelHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock. A change that arrives during this pass then sets
        // fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals start as null. When a value's read block is skipped, its view setter is
        // skipped too, because both use the same mask, so a stale null never reaches a view.
        java.lang.String stringValueOfCountText = null;
        java.lang.Integer countText = null;
        java.lang.String dateText = null;
        java.lang.String taskNameText = null;
        java.lang.String viewModelGetHint = null;
        java.lang.String subtitleText = null;

        // Read once into a local, so every block in this pass works with the same model.
        top.jalrenia.app.business.punch.vm.PunchResultViewModel viewModel = this.viewModel;

        // 0x7f covers all seven bits. Each inner mask is one value's own bit plus 0x20 and 0x40,
        // e.g. 0x61 = 0x1 | 0x20 | 0x40 for subtitle.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {

                    // read viewModel.subtitle
                    android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelSubtitle = null;
                    if ((viewModel != null)) {
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
                    // Moves the observer to the current LiveData, or drops it when null, so the
                    // previous view model's subtitle no longer triggers rebinds.
                    updateLiveDataRegistration(0, viewModelSubtitle);

                    // read viewModel.subtitle.getValue()
                    if ((viewModelSubtitle != null)) {
                        subtitleText = viewModelSubtitle.getValue();
                    }
            }
            // 0x62 is the date bit 0x2 plus 0x20 and 0x40.
            if ((dirtyFlags & 0x62L) != 0) {

                    // read viewModel.date
                    android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelDate = null;
                    if ((viewModel != null)) {
                        viewModelDate = viewModel.getDate();
                    }
                    updateLiveDataRegistration(1, viewModelDate);

                    // read viewModel.date.getValue()
                    if ((viewModelDate != null)) {
                        dateText = viewModelDate.getValue();
                    }
            }
            // Example: when only days changes, dirtyFlags is 0x4. Only this block (0x64) and the
            // daysView setter run, and the other four LiveData keep their current registrations.
            if ((dirtyFlags & 0x64L) != 0) {

                    // read viewModel.days
                    android.arch.lifecycle.MutableLiveData<java.lang.Integer> viewModelDays = null;
                    if ((viewModel != null)) {
                        viewModelDays = viewModel.getDays();
                    }
                    updateLiveDataRegistration(2, viewModelDays);

                    // read viewModel.days.getValue()
                    if ((viewModelDays != null)) {
                        // If days holds 12, the text becomes "12". With no view model, no LiveData
                        // or no value, it becomes "0".
                        countText = viewModelDays.getValue();
                    }


                    // a missing count is unboxed to 0
                    stringValueOfCountText = java.lang.String.valueOf(ViewDataBinding.safeUnbox(countText));
            }
            // 0x68 is the taskName bit 0x8 plus 0x20 and 0x40.
            if ((dirtyFlags & 0x68L) != 0) {

                    // read viewModel.taskName
                    android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelTaskName = null;
                    if ((viewModel != null)) {
                        viewModelTaskName = viewModel.getTaskName();
                    }
                    updateLiveDataRegistration(3, viewModelTaskName);

                    // read viewModel.taskName.getValue()
                    if ((viewModelTaskName != null)) {
                        taskNameText = viewModelTaskName.getValue();
                    }
            }
            // 0x70 is the hint bit 0x10 plus 0x20 and 0x40.
            if ((dirtyFlags & 0x70L) != 0) {

                    // read viewModel.hint
                    android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelHint = null;
                    if ((viewModel != null)) {
                        viewModelHint = viewModel.getHint();
                    }
                    updateLiveDataRegistration(4, viewModelHint);

                    // read viewModel.hint.getValue()
                    if ((viewModelHint != null)) {
                        viewModelGetHint = viewModelHint.getValue();
                    }
            }
        }
        // Each setter below uses the same mask as its read above, so a view is written only in a
        // pass that computed its value.
        if ((dirtyFlags & 0x70L) != 0) {

            // A null hint clears any hint shown on noteInput.
            this.noteInput.setHint(viewModelGetHint);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Write-backs from noteInputChangedListener reach this line too, because they set
            // subtitle and so set bit 0x1.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.noteInput, subtitleText);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Attached only on the 0x40 pass, and later rebinds keep the same watcher, pressed
            // alpha and click listener.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.noteInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null
                    , (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
                    , (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
                    , noteInputChangedListener);
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.barcodeFrame, 0.5f);
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.shareBar, 0.5f);
            // Clicks on shareBar reach shareClickListener, which calls onItemClick with id 1. The
            // 0 is passed through to ViewUtils unchanged.
            top.jalrenia.app.business.util.ViewUtils.setThrottledClickListener(this.shareBar, shareClickListener, 0);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // Always gets a string, at least "0", because safeUnbox already replaced a missing
            // count.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.daysView, stringValueOfCountText);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.taskNameView, taskNameText);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, dateText);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int id_i, android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        top.jalrenia.app.business.punch.vm.PunchResultViewModel viewModel = this.viewModel;


        // A click before a view model is set does nothing. id_i is not checked because only the
        // listener with id 1 calls in.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            // The click is delegated to the view model. Nothing on this binding changes here.
            viewModel.share();
        }
    }
}
