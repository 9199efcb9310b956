/*
 * Binds a MineInfoViewModel to a ConstraintLayout root so that tapping the root calls loginClicked
 * on the current model. The constructor resolves three views with mapBindings, wires one
 * IndexedClickListener back to this class's onItemClick, and calls invalidateAll; the first
 * executeBindings then attaches the listener and the pressed alpha. No LiveData is observed, so
 * setViewModel only swaps the model that a later click reads. mDirtyFlags, guarded by
 * synchronized(this), tells executeBindings what to refresh.
 */
package top.jalrenia.app.business.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.R;
import top.jalrenia.app.business.listener.IndexedClickListener;
import top.jalrenia.app.business.vm.MineInfoViewModel;

public class MineInfoBindingImpl extends MineInfoBinding implements IndexedClickListener.ItemClickCallback{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots in the bindings array: guide_line goes to slot 1 and tv_title
        // to slot 2, while slot 0 is the root ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide_line, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout container;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public MineInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MineInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.constraint.Guideline) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.container = (android.support.constraint.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new top.jalrenia.app.business.listener.IndexedClickListener(this, 1);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((MineInfoViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable MineInfoViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding, then schedules executeBindings; the 0x1 bit set
        // above matches no block there, so the views stay as they are and later clicks simply use
        // the new model.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the same lock the setters use, so a bit set while
            // the views are being updated survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        top.jalrenia.app.business.vm.MineInfoViewModel viewModel = this.viewModel;
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only when 0x2 is set, which happens only in invalidateAll, so the listener and
            // the 0.5 pressed alpha are not reapplied on ordinary rebinds.
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.container, 0.5f);
            this.container.setOnClickListener(clickListener);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int id, android.view.View view) {
        // localize variables for thread safety
        // viewModel
        top.jalrenia.app.business.vm.MineInfoViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;



        // The model is read into a local first so a concurrent setViewModel cannot turn it null
        // between this check and the call; with no model the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.loginClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): android.view.View.OnClickListener
    flag mapping end*/
}
