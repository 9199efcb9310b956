/*
 * Data binding for the About screen, driven by a dirty bit mask. Bits are set when the view model,
 * the click listener or one of three observed MutableLiveData values changes, and executeBindings
 * applies only the view updates those bits call for. The setters and onFieldChange mark bits under
 * the object's lock and request a rebind. executeBindings takes and clears the mask, rereads the
 * changed values, moves the LiveData observations in slots 0 to 2 to the current objects, and
 * writes the texts, the label's visibility and the button listener. The view fields come from the
 * mapBindings array by fixed indices.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.R;

/**
 * Binds an AboutViewModel's version, name and label values, plus the update button's listener.
 */
public class AboutBindingImpl extends AboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots for views found by id rather than by binding tag. Only the
     * toolbar is listed.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The toolbar has no binding expression, so it is found by id and sits in slot 5.
        sViewsWithIds.put(R.id.toolbar, 5);
    }
    /**
     * These views are held only here. The toolbar and the TextViews in slots 2 and 3 are passed to
     * the base class.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView labelText;
    @NonNull
    private final android.widget.Button updateButton;

    public AboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 to 5: the tagged views 0 to 4 plus the toolbar at 5. The
        // private constructor casts each slot by index, so the layout and these indices must
        // change together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Slots from mapBindings: 0 the root layout, 1 the label, 2 and 3 the two TextViews handed to
     * the base class, 4 the update button, 5 the toolbar.
     */
    private AboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 reserves one observed slot each for version, name and label,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.support.v7.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tags mapBindings used to find each view. Only the root keeps a tag, set by
        // setRootTag below.
        this.rootLayout.setTag(null);
        this.labelText = (android.widget.TextView) bindings[1];
        this.labelText.setTag(null);
        this.updateButton = (android.widget.Button) bindings[4];
        this.updateButton.setTag(null);
        this.nameText.setTag(null);
        this.versionText.setTag(null);
        setRootTag(root);
        // Starts with a full bind pending, so the first executeBindings writes every view even
        // before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 forces a full bind. 0x1, 0x2 and 0x4 mark version, name and label content
                // changes, 0x8 marks a new view model and 0x10 marks a new listener.
                mDirtyFlags = 0x20L;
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
        if (BR.onUpdateClickListener == variableId) {
            setOnUpdateClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((top.jalrenia.app.business.setting.about.AboutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable top.jalrenia.app.business.setting.about.AboutViewModel ViewModel) {
        // The field is assigned before the bit is set, so the pass that the bit triggers reads the
        // new view model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setOnUpdateClickListener(@Nullable android.view.View.OnClickListener OnUpdateClickListener) {
        this.onUpdateClickListener = OnUpdateClickListener;
        synchronized(this) {
            // 0x10 on its own limits the next pass to the button listener; no view-model value is
            // reread.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.onUpdateClickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Each case number must match the index passed to updateLiveDataRegistration in
                // executeBindings: 0 for version, 1 for name, 2 for label. Reordering one side
                // requires reordering the other.
                return onChangeViewModelVersion((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelName((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLabel((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // Slot ids other than 0 to 2 never trigger a rebind.
        return false;
    }

    private boolean onChangeViewModelVersion(android.arch.lifecycle.MutableLiveData<String> ViewModelVersion, int fieldId) {
        // Only whole-value changes (BR._all) mark the field dirty. Returning true makes the base
        // class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(android.arch.lifecycle.MutableLiveData<String> ViewModelName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 and bit 0x4. A label change rereads only the label's text and visibility.
     */
    private boolean onChangeViewModelLabel(android.arch.lifecycle.MutableLiveData<String> ViewModelLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock. A change that lands while the views are
        // being written sets a new bit and causes another pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model and the listener are each read once into locals, so the whole pass uses
        // one of each even if a setter runs meanwhile.
        top.jalrenia.app.business.setting.about.AboutViewModel viewModel = this.viewModel;
        // Values left null or false because their branch was skipped are never written: each view
        // write below is guarded by the same mask as the branch that computed its value.
        java.lang.String viewModelVersionGet = null;
        android.view.View.OnClickListener onUpdateClickListener = this.onUpdateClickListener;
        java.lang.String viewModelNameGet = null;
        java.lang.String viewModelLabelGet = null;
        android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelVersion1 = null;
        android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelName1 = null;
        int viewModelLabelEmptyViewModelLabelGetINVISIBLEViewModelLabelGetVISIBLE = 0;
        android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelLabel = null;
        boolean viewModelLabelEmpty = false;

        // 0x2f covers every bit except the listener, so a listener-only change skips all
        // view-model reads.
        if ((dirtyFlags & 0x2fL) != 0) {


            // 0x29 is the version bit plus the view-model and full-bind bits.
            if ((dirtyFlags & 0x29L) != 0) {

                    // Worked case: after setViewModel alone the mask is 0x8. That hits 0x29, 0x2a
                    // and 0x2c, so all three values are reread, but it misses 0x30, so the button
                    // listener stays as it was.
                    if (viewModel != null) {
                        // read viewModel.version
                        viewModelVersion1 = viewModel.getVersion();
                    }
                    // This runs even when the view model is null. Passing null drops the
                    // observation in slot 0, so a cleared view model stops triggering updates.
                    updateLiveDataRegistration(0, viewModelVersion1);


                    // A null LiveData or a null value leaves the text null, which the TextView
                    // shows as no text.
                    if (viewModelVersion1 != null) {
                        // read viewModel.version.getValue()
                        viewModelVersionGet = viewModelVersion1.getValue();
                    }
            }

            // 0x2a is the name bit plus the view-model and full-bind bits. Slot 1 follows the
            // current name LiveData.
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName1 = viewModel.getName();
                    }
                    updateLiveDataRegistration(1, viewModelName1);


                    if (viewModelName1 != null) {
                        // read viewModel.name.getValue()
                        viewModelNameGet = viewModelName1.getValue();
                    }
            }

            // 0x2c is the label bit plus the view-model and full-bind bits.
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.label
                        viewModelLabel = viewModel.getLabel();
                    }
                    updateLiveDataRegistration(2, viewModelLabel);


                    // TextUtils.isEmpty is true for both null and zero-length text. A missing
                    // LiveData, a null value and an empty value therefore all hide the label
                    // below.
                    if (viewModelLabel != null) {
                        // read viewModel.label.getValue()
                        viewModelLabelGet = viewModelLabel.getValue();
                    }


                        // read TextUtils.isEmpty(viewModel.label.getValue())
                        viewModelLabelEmpty = android.text.TextUtils.isEmpty(viewModelLabelGet);
                    // 0x80 and 0x40 only record which branch was taken. Nothing later in this
                    // method tests them.
                    if((dirtyFlags & 0x2cL) != 0) {
                        if(viewModelLabelEmpty) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                        // read TextUtils.isEmpty(viewModel.label.getValue()) ? View.INVISIBLE : View.VISIBLE
                        viewModelLabelEmptyViewModelLabelGetINVISIBLEViewModelLabelGetVISIBLE = viewModelLabelEmpty ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
            }
        }
        // 0x30 is the listener bit plus the full-bind bit. A null listener removes the button's
        // click handler.
        if ((dirtyFlags & 0x30L) != 0) {
            // The listener is reassigned only when it changed (0x10) or on a full bind.
            this.updateButton.setOnClickListener(onUpdateClickListener);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // When the label is null or empty, this view becomes INVISIBLE, which still reserves
            // its space.
            this.labelText.setVisibility(viewModelLabelEmptyViewModelLabelGetINVISIBLEViewModelLabelGetVISIBLE);
        }
        // The label's text is set even while the label is hidden, so its content is current when
        // it becomes visible again.
        if ((dirtyFlags & 0x2cL) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, viewModelLabelGet);
            }
        // The name and version texts use the same masks as their reads above, so a label-only
        // change leaves them untouched.
        if ((dirtyFlags & 0x2aL) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelNameGet);
            }
        if ((dirtyFlags & 0x29L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.versionText, viewModelVersionGet);
            }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
