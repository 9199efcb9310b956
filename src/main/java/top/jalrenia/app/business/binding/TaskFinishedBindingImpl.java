/*
 * Keeps a four-view dialog layout in step with a TaskFinishedViewModel. setViewModel and the
 * LiveData callbacks only set bits in dirtyFlags and request a rebind; executeBindings later reads
 * and clears those bits and updates only the views whose mask they hit. Bit 0x1 is the summary
 * LiveData, 0x2 the title LiveData, 0x4 the view model variable and 0x8 a full rebind.
 * onFieldChange is fed by the LiveData registrations made in executeBindings, so values only start
 * arriving after the first pass that has a non-null model. A click on the icon goes through the
 * indexed listener into onItemClick.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.util.ViewUtils;

/**
 * Binds the task finished dialog. Its two LiveData fields (summary, title) are observed under
 * local ids 0 and 1, and the icon click closes the view model.
 */
public class TaskFinishedBindingImpl extends TaskFinishedBinding implements top.jalrenia.app.business.listener.IndexedClickListener.ItemClickCallback {

    /**
     * Both are null: mapBindings gets no included layouts and no views found only by id, so the
     * four views come only from the tagged slots 0 to 3.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView statusText;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.ImageView iconView;
    /**
     * Created once in the constructor with this binding as its callback and index 1. It is
     * attached to the icon only on a pass where bit 0x8 is set.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    // Dirty Flag
    private long dirtyFlags = -1L;

    /**
     * The 4 is the size of the bindings array that mapBindings fills; the private constructor
     * reads slots 0 to 3.
     */
    public TaskFinishedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private TaskFinishedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 must match the number of LiveData ids (0 and 1) used in onFieldChange and
        // executeBindings.
        super(bindingComponent, root, 2);
        // setTag(null) removes the layout tag once the view is held in a field.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusText = (android.widget.TextView) bindings[1];
        this.statusText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[3];
        this.iconView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new top.jalrenia.app.business.listener.IndexedClickListener(this, 1);
        // Sets 0x8, which is included in both masks 0xd and 0xe, so the first pass fills every
        // view and attaches the click listener.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x8 alone instead of OR-ing it in. Since 0x8 falls in every mask,
     * any bits it overwrites would have led to no extra update anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, including right after construction, since invalidateAll
     * leaves 0x8.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted; any other id returns false and leaves the binding untouched.
     * The cast throws ClassCastException if the object is not a TaskFinishedViewModel.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((top.jalrenia.app.business.task.finished.TaskFinishedViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable top.jalrenia.app.business.task.finished.TaskFinishedViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        // 0x4 falls inside both masks, so both LiveData registrations are refreshed against the
        // new model, or dropped when it is null.
        super.requestRebind();
    }

    /**
     * Routes a LiveData change to its handler by the local id given in updateLiveDataRegistration:
     * 0 is the summary and 1 the title. Unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelName((android.arch.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1:
                return onChangeViewModelTitle((android.arch.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all marks the summary dirty. Other field ids return false, so no rebind is
     * requested.
     */
    private boolean onChangeViewModelName(android.arch.lifecycle.LiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Follows the same rule as the summary handler but marks bit 0x2, so only the title path
     * reruns.
     */
    private boolean onChangeViewModelTitle(android.arch.lifecycle.LiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: after the first pass the title LiveData emits, and onFieldChange(1, ..., BR._all)
     * sets 0x2. On the next pass 0x2 & 0xd == 0, so the summary is neither re-read nor
     * re-registered. 0x2 & 0xe != 0, so the title is re-read and statusText is set. 0x8 is clear,
     * so the listener is not set again.
     */
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that lands during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTitleGetValue = null;
        top.jalrenia.app.business.task.finished.TaskFinishedViewModel viewModel = this.viewModel;
        android.arch.lifecycle.LiveData<java.lang.String> viewModelName = null;
        android.arch.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelNameGetValue = null;

        // 0xf is the union of all four bits; when none is set the whole lookup is skipped.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = 0x1 | 0x4 | 0x8, which covers a summary change, a new view model, or a full
            // rebind.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.summary
                        viewModelName = viewModel.getSummary();
                    }
                    // This runs even when viewModel is null. Registering null drops the observer
                    // left from the previous model.
                    updateLiveDataRegistration(0, viewModelName);

                if (viewModelName != null) {
                    // read viewModel.summary.getValue()
                    viewModelNameGetValue = viewModelName.getValue();
                }
            }
            // 0xe = 0x2 | 0x4 | 0x8, the same rule for the title.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    // Id 1 must match case 1 in onFieldChange. As with the summary, passing null
                    // drops the title observer.
                    updateLiveDataRegistration(1, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.title.getValue()
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
            }
        }
        // The title value is written into statusText, and the summary value (below) into
        // titleText.
        if ((dirtyFlags & 0xeL) != 0) {

            // read viewModel.title.getValue() or null
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // read viewModel.summary.getValue() or null
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelNameGetValue);
        }
        // This runs only on a full rebind, since the pressed alpha and the listener do not depend
        // on the view model.
        if ((dirtyFlags & 0x8L) != 0) {

            ViewUtils.setPressedAlpha(this.iconView, 0.5f);
            this.iconView.setOnClickListener(this.clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int arg0, android.view.View arg1) {
        // ViewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // ViewModel
        top.jalrenia.app.business.task.finished.TaskFinishedViewModel viewModel = this.viewModel;


        // A click with no view model set does nothing. The index is not read, because this binding
        // has one listener only.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // viewModel is read once into a local, so the null check and this call use the same
            // reference even if setViewModel runs in between.
            viewModel.close();
        }
    }
}
