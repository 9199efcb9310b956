/*
 * Binds the diary list layout to a DiaryListViewModel: it shows or hides the empty-state text from
 * the model's emptyState LiveData and sets a press alpha on the empty icon. Changes are recorded
 * as bits in dirtyFlags under a lock, requestRebind schedules a pass, and executeBindings takes
 * and clears the bits before touching views. emptyState is watched as local field 0, so its
 * updates arrive through onFieldChange and set bit 0x1. A new view model sets 0x2 and a full
 * invalidation sets 0x4, and any of the three makes the pass re-read emptyState.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import top.jalrenia.app.business.R;
import top.jalrenia.app.business.task.diary.DiaryListViewModel;

public class FragmentDiaryListBinding extends DiaryListFragmentBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The recycler is found by its id and lands in slot 3 of the bindings array, after the
        // root, icon and text in slots 0 to 2.
        sViewsWithIds.put(R.id.rv_diary_list, 3);
    }

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final ImageView emptyIcon;

    @NonNull
    private final TextView emptyText;

    /**
     * Starts all-ones, but the constructor's invalidateAll at once replaces it with 0x4.
     */
    private long dirtyFlags = -1L;

    public FragmentDiaryListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: root, empty icon, empty text and the recycler.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentDiaryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[3]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The tags used to find these views are cleared once the views are captured.
        this.rootLayout.setTag(null);
        this.emptyIcon = (android.widget.ImageView) bindings[1];
        this.emptyIcon.setTag(null);
        this.emptyText = (android.widget.TextView) bindings[2];
        this.emptyText.setTag(null);
        setRootTag(root);
        // invalidate flag to trigger change listeners if needed
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x4 alone is enough, because every mask tested in
                // executeBindings includes that bit.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any other variable id, which tells the caller the variable isn't bound
        // here.
        if (top.jalrenia.app.business.BR.viewModel == variableId) {
            setViewModel((DiaryListViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable DiaryListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 marks a new view model; the next pass re-reads emptyState from it and
            // registers that LiveData instead.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(top.jalrenia.app.business.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmptyState((android.arch.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmptyState(android.arch.lifecycle.MutableLiveData<Boolean> ViewModelEmptyState, int fieldId) {
        // Only the whole-value change id marks the flag; other field ids return false.
        if (fieldId == top.jalrenia.app.business.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are read and cleared in one locked step, so changes made during the pass
            // set fresh bits for the next one.
            this.dirtyFlags = 0;
        }
        android.arch.lifecycle.MutableLiveData<Boolean> viewModelEmptyState = null;
        java.lang.Boolean viewModelEmptyStateGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyStateGet = false;
        int viewModelEmptyStateViewVISIBLEViewGONE = 0;
        top.jalrenia.app.business.task.diary.DiaryListViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.emptyState
                    viewModelEmptyState = viewModel.getEmptyState();
                }
                // Runs even when the model is null, replacing whatever LiveData was watched in
                // slot 0, so updates from a previous model's LiveData stop arriving.
                updateLiveDataRegistration(0, viewModelEmptyState);


                if (viewModelEmptyState != null) {
                    // read viewModel.emptyState.getValue()
                    viewModelEmptyStateGet = viewModelEmptyState.getValue();
                }


                // read ViewDataBinding.safeUnbox(viewModel.emptyState.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyStateGet = ViewDataBinding.safeUnbox(viewModelEmptyStateGet);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyStateGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read ViewDataBinding.safeUnbox(viewModel.emptyState.getValue()) ? View.VISIBLE : View.GONE
                viewModelEmptyStateViewVISIBLEViewGONE = (androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyStateGet) ? View.VISIBLE : View.GONE;
        }
        // Bit 0x4 is set only by invalidateAll, so the press alpha is applied on a full
        // invalidation and not on each data change.
        if ((dirtyFlags & 0x4L) != 0) {

            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.emptyIcon, 0.5f);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any of bits 0x1, 0x2 or 0x4. After a LiveData update dirtyFlags is 0x1, and
            // 0x1 & 0x7 is nonzero, so only visibility is refreshed and the icon block above is
            // skipped.
            this.emptyText.setVisibility(viewModelEmptyStateViewVISIBLEViewGONE);
        }
    }
}
