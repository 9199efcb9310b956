/*
 * Binds a bar layout with a title text to a TaskListViewModel. It shows the model's
 * unsyncedMessage LiveData in titleText, hides the whole bar when that text is empty, and calls
 * the model's sync when the bar is tapped. Changes are recorded as bits in mDirtyFlags under a
 * lock, with the mapping listed at the end of the class. requestRebind schedules a pass, and
 * executeBindings consumes the bits before touching views. The LiveData is watched as local field
 * 0, so its updates come back through onFieldChange.
 */
package top.jalrenia.app.business.binding;

import android.arch.lifecycle.LiveData;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.listener.IndexedClickListener;
import top.jalrenia.app.business.vm.TaskListViewModel;

public class TaskListBindingImpl extends TaskListBinding implements IndexedClickListener.ItemClickCallback{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        includes = null;
        // No includes and no id lookups are needed; only the two tagged views are mapped.
        viewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public TaskListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: the root LinearLayout in slot 0 and titleText in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private TaskListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the unsyncedMessage LiveData.
        super(bindingComponent, root, 1
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new top.jalrenia.app.business.listener.IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone triggers every block in executeBindings, since mask 0x7 includes
                // it.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((TaskListViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable TaskListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Marks a new model, so the next pass re-reads unsyncedMessage and registers that
            // LiveData instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(LiveData<String> ViewModelTitle, int fieldId) {
        // Only a whole-value change marks bit 0x1; other field ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing in one locked step means changes made during the pass set fresh
            // bits for another one.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleGetValue = null;
        top.jalrenia.app.business.vm.TaskListViewModel viewModel = this.viewModel;
        int viewModelTitleIsEmptyViewModelTitleIsEmptyVisibleInvisi = 0;
        LiveData<String> viewModelTitle = null;
        boolean androidTextTextUtilsIsEmptyViewModelTitleGetValue = false;

        if ((dirtyFlags & 0x7L) != 0) {


                // read viewModel.unsyncedMessage
                viewModelTitle = viewModel != null ? viewModel.getUnsyncedMessage() : null;
                updateLiveDataRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.unsyncedMessage.getValue()
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }


                // read android.text.TextUtils.isEmpty(viewModel.unsyncedMessage.getValue())
                androidTextTextUtilsIsEmptyViewModelTitleGetValue = android.text.TextUtils.isEmpty(viewModelTitleGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidTextTextUtilsIsEmptyViewModelTitleGetValue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        // read android.text.TextUtils.isEmpty(viewModel.unsyncedMessage.getValue()) ? View.GONE : View.VISIBLE
        viewModelTitleIsEmptyViewModelTitleIsEmptyVisibleInvisi = androidTextTextUtilsIsEmptyViewModelTitleGetValue ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // The click listener is attached only on a full invalidation, since it never changes.
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.rootLayout.setVisibility(viewModelTitleIsEmptyViewModelTitleIsEmptyVisibleInvisi);
            // setText runs even when the value is null; the bar is GONE in that case.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleGetValue);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int id, android.view.View view) {
        // localize variables for thread safety
        // viewModel
        top.jalrenia.app.business.vm.TaskListViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // Tapping does nothing while no model is set.
            viewModel.sync();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.unsyncedMessage
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): android.view.View.OnClickListener
        flag 3 (0x8L): android.text.TextUtils.isEmpty(viewModel.unsyncedMessage.getValue()) is false
        flag 4 (0x10L): android.text.TextUtils.isEmpty(viewModel.unsyncedMessage.getValue()) is true
    flag mapping end*/
}
