/*
 * Binds the data tab. Two TextViews show the string labels of a DataTabViewModel, while the line
 * chart and the horizontal bar chart are handed to DataTabBinding as they are. setViewModel sets
 * bit 0x4 and asks for a rebind; executeBindings then fetches each label's MutableLiveData,
 * registers it in slot 0 or 1, and writes its value. After that, a label change arrives through
 * onFieldChange and sets 0x1 or 0x2, and the next pass rewrites only that label's text. The
 * viewModel field is inherited from DataTabBinding.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import top.jalrenia.app.business.R;
import top.jalrenia.app.business.vm.DataTabViewModel;

public class FragmentDataBinding extends DataTabBinding {

    /**
     * There are no included layouts, so views are found by binding tag and by the ids below.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 3 and 4 of the bindings array are the charts found by id; slots 0 to 2 are the
        // root and the two text views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chart_line, 3);
        sViewsWithIds.put(R.id.chart_bar_days, 4);
    }

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Slot 1, which shows the time count label.
     */
    @NonNull
    private final TextView timeCountText;

    /**
     * Slot 2, which shows the punch info label.
     */
    @NonNull
    private final TextView punchInfoText;

    /**
     * Bits: 0x1 time count label changed, 0x2 punch info label changed, 0x4 view model replaced,
     * 0x8 full refresh. Starting at -1 marks everything dirty before the first pass.
     */
    private long dirtyFlags = -1L;

    public FragmentDataBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of view slots, indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: index 0 is the time count label, index 1 the punch info label.
        super(bindingComponent, root, 2
            , (com.github.mikephil.charting.charts.HorizontalBarChart) bindings[4]
            , (com.github.mikephil.charting.charts.LineChart) bindings[3]);
        // Each view's binding tag is cleared once the view is stored in a field.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeCountText = (android.widget.TextView) bindings[1];
        this.timeCountText.setTag(null);
        this.punchInfoText = (android.widget.TextView) bindings[2];
        this.punchInfoText.setTag(null);
        setRootTag(root);
        // invalidate flag to trigger change listeners if needed
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit, which every mask in executeBindings includes.
                dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Both -1 and 8 count as pending, so a binding is pending from construction until the
        // first pass.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // viewModel is the only variable here; any other id returns false and changes nothing.
        if (top.jalrenia.app.business.BR.viewModel == variableId) {
            setViewModel((DataTabViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable DataTabViewModel viewModel) {
        // Bit 0x4 falls in both 0xd and 0xe, so replacing the view model refreshes both texts and
        // both registrations.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(top.jalrenia.app.business.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 must pair with updateLiveDataRegistration(0, …) for the time count label, and
        // slot 1 with the punch info label, in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTimeCountLabel((android.arch.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelPunchInfoLabel((android.arch.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTimeCountLabel(android.arch.lifecycle.MutableLiveData<String> ViewModelTimeCountLabel, int fieldId) {
        // Only a whole-value change (BR._all) marks the text dirty; other field ids are reported
        // as unhandled.
        if (fieldId == top.jalrenia.app.business.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    /**
     * Works like the time count handler, but sets bit 0x2 for the punch info text.
     */
    private boolean onChangeViewModelPunchInfoLabel(android.arch.lifecycle.MutableLiveData<String> ViewModelPunchInfoLabel, int fieldId) {
        if (fieldId == top.jalrenia.app.business.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so changes that arrive during this pass
            // are kept for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelPunchInfoLabelGet = null;
        java.lang.String viewModelTimeCountLabelGet = null;
        // Read once, so the whole pass uses a single view model.
        top.jalrenia.app.business.vm.DataTabViewModel viewModel = this.viewModel;
        android.arch.lifecycle.MutableLiveData<String> viewModelTimeCountLabel = null;
        android.arch.lifecycle.MutableLiveData<String> viewModelPunchInfoLabel = null;

        // 0xf matches any of the four bits; the inner masks then choose which label to fetch.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = 0x1|0x4|0x8, so the time count text rebinds when its label, the view model or
            // everything changed.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        viewModelTimeCountLabel = viewModel.getTimeCountLabel();
                    }
                    // Called even when the label is null, so registration 0 always follows the
                    // current view model's label.
                    updateLiveDataRegistration(0, viewModelTimeCountLabel);


                    if (viewModelTimeCountLabel != null) {
                        viewModelTimeCountLabelGet = viewModelTimeCountLabel.getValue();
                    }
            }
            // 0xe = 0x2|0x4|0x8, the same rule for the punch info text.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        viewModelPunchInfoLabel = viewModel.getPunchInfoLabel();
                    }
                    // Registering null here when there is no view model or no label drops the
                    // earlier label's observation.
                    updateLiveDataRegistration(1, viewModelPunchInfoLabel);


                    if (viewModelPunchInfoLabel != null) {
                        viewModelPunchInfoLabelGet = viewModelPunchInfoLabel.getValue();
                    }
            }
        }
        // Example: a pass with only 0x1 set passes this mask (0x1 & 0xd) but not the next one (0x1
        // & 0xe is 0), so only timeCountText is rewritten.
        if ((dirtyFlags & 0xdL) != 0) {

            // A null view model or label sets the text to null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeCountText, viewModelTimeCountLabelGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.punchInfoText, viewModelPunchInfoLabelGet);
        }
    }
}
