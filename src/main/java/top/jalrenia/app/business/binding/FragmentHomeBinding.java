/*
 * Binds the home task list screen. The constructor unpacks eight mapped view slots, one of them an
 * included TaskListBinding, and passes the shared views up to TaskListBindingBase. executeBindings
 * observes viewModel.getEmpty() and shows or hides the unsynced container from its value. The
 * included binding is kept in step with this one: invalidateAll, hasPendingBindings and
 * setLifecycleOwner forward to it, and each pass hands it the current view model before executing
 * it. setViewModel and the LiveData callback only set bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the same lock.
 */
package top.jalrenia.app.business.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import top.jalrenia.app.business.R;
import top.jalrenia.app.business.ui.DateView;
import top.jalrenia.app.business.ui.refresh.PullToRefreshView;
import top.jalrenia.app.business.vm.TaskListViewModel;

/**
 * Binds the task list screen and drives one included binding, which shares this view model and
 * lifecycle owner.
 */
public class FragmentHomeBinding extends TaskListBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // 8 view slots. The view in slot 1 includes one layout, and that layout's binding lands in
        // slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The first argument 1 places the include inside the view bound to slot 1, which is
        // contentLayout. Slot 3 is where mapBindings stores the child binding it inflates, so the
        // layout id passed here must match the included layout.
        sIncludes.setIncludes(1, new String[]{"include_home_task_list_count_not_synced"}, new int[]{3}, new int[]{top.jalrenia.app.business.R.layout.include_home_task_list_count_not_synced});
        // These views are located by id rather than by binding tag. Their slot numbers (refresh 4,
        // date 5, list 6, button 7) are the indexes the private constructor casts from.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_refresh, 4);
        sViewsWithIds.put(R.id.view_date, 5);
        sViewsWithIds.put(R.id.rv_task_list, 6);
        sViewsWithIds.put(R.id.fab_create_new, 7);
    }

    /**
     * Slot 1 hosts the include. It has no expressions of its own, so only its tag is cleared.
     */
    @NonNull
    private final LinearLayout contentLayout;

    /**
     * Slot 2: the only view this class updates directly, through its visibility.
     */
    @NonNull
    private final LinearLayout unsyncedContainer;
    @Nullable
    private final TaskListBinding unsyncedBinding;

    /**
     * Bits: 0x1 empty changed, 0x2 view model replaced, 0x4 full refresh.
     */
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree once and fills an 8-slot array. The private constructor
     * then unpacks that array by index, so each slot must hold the type it is cast to.
     */
    public FragmentHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: index 0 is viewModel.getEmpty().
        super(bindingComponent, root, 1
            , (CoordinatorLayout) bindings[0]
            , (FloatingActionButton) bindings[7]
            , (RecyclerView) bindings[6]
            , (DateView) bindings[5]
            , (PullToRefreshView) bindings[4]);
        // rootLayout is the base-class field for slot 0. Clearing the tag removes the marker
        // mapBindings used to find it.
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.unsyncedBinding = (top.jalrenia.app.business.binding.TaskListBinding) bindings[3];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.unsyncedBinding);
        this.unsyncedContainer = (android.widget.LinearLayout) bindings[2];
        this.unsyncedContainer.setTag(null);
        // Links the root view back to this binding.
        setRootTag(root);
        // invalidate flag to trigger change listeners if needed
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed. Bit 0x4 falls inside both masks used in executeBindings
                // (0x7 and 0x6), so on its own it forces every step.
                dirtyFlags = 0x4L;
        }
        // The included binding is invalidated along with this one.
        unsyncedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock because the setters and the LiveData callback write dirtyFlags
            // while holding the same monitor.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        if (unsyncedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is accepted. Any other id returns false and the value is
        // ignored.
        if (top.jalrenia.app.business.BR.viewModel == variableId) {
            setViewModel((TaskListViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable TaskListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read empty from the new model. It also hands the
            // model to the include again, through mask 0x6.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(top.jalrenia.app.business.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so its observers follow the same lifecycle.
        unsyncedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only registered field, set up by updateLiveDataRegistration(0, ...) in
        // executeBindings. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmpty((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmpty(LiveData<Boolean> ViewModelEmpty, int fieldId) {
        // LiveData changes arrive as BR._all. Returning true after setting 0x1 tells the base
        // class to schedule a rebind.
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
            // The bits are taken and cleared in one locked step. A setter that runs during this
            // pass sets fresh bits for the next pass instead of losing them.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelEmptyViewVISIBLEViewGONE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyGet = false;
        LiveData<Boolean> viewModelEmpty = null;
        java.lang.Boolean viewModelEmptyGet = null;
        top.jalrenia.app.business.vm.TaskListViewModel viewModel = this.viewModel;

        // Any of the three bits recomputes the container's visibility.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.empty
                    viewModelEmpty = viewModel.getEmpty();
                }
                // Moves the observer to the current empty LiveData, or drops it when that is null.
                // After a view model swap, the old model's LiveData no longer triggers rebinds.
                updateLiveDataRegistration(0, viewModelEmpty);


                if (viewModelEmpty != null) {
                    // read viewModel.empty.getValue()
                    viewModelEmptyGet = viewModelEmpty.getValue();
                }


                // read ViewDataBinding.safeUnbox(viewModel.empty.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyGet = ViewDataBinding.safeUnbox(viewModelEmptyGet);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyGet) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read ViewDataBinding.safeUnbox(viewModel.empty.getValue()) ? View.VISIBLE : View.GONE
                viewModelEmptyViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyGet) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x6 = view model replaced or full refresh. A change to empty alone does not hand the
        // view model to the include again.
        if ((dirtyFlags & 0x6L) != 0) {

            this.unsyncedBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null view model, null field or null value counts as false, so the container is
            // GONE.
            this.unsyncedContainer.setVisibility(viewModelEmptyViewVISIBLEViewGONE);
        }
        // The included binding executes after this one has handed it the view model, in the same
        // pass.
        executeBindingsOn(unsyncedBinding);
    }
}
