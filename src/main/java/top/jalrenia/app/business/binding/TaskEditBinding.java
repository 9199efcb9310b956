/*
 * Binds a TaskEditViewModel to the task editing screen. The image uri and color LiveData drive
 * view visibility and the toolbar scrim, and three click listeners route taps to save,
 * remove-image and pick-image calls on the model. Each change sets bits in mDirtyFlags under a
 * lock, then requestRebind schedules executeBindings, which takes and clears those bits and
 * updates only the views whose bits are set. The nested content binding receives the same view
 * model and lifecycle owner, and is invalidated and executed along with this one.
 */
package top.jalrenia.app.business.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.R;
import top.jalrenia.app.business.listener.IndexedClickListener;
import top.jalrenia.app.business.vm.TaskEditViewModel;

public class TaskEditBinding extends TaskEditBaseBinding implements IndexedClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout has 11 bound views. The content_task_edit layout is included under the root
        // (index 0), and its binding lands in slot 8 of the bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0
                , new String[]{"content_task_edit"}
                , new int[]{8}
                , new int[]{R.layout.content_task_edit});
        // Views located by id rather than by tag are placed in slots 9 and 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 9);
        sViewsWithIds.put(R.id.toolbar, 10);
    }

    // views
    @NonNull
    private final FrameLayout contentFrame;
    @NonNull
    private final View viewOverlay;
    @NonNull
    private final ImageView ivStart;
    @NonNull
    private final ImageView ivEnd;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener saveClickListener;
    @Nullable
    private final android.view.View.OnClickListener removeImageClickListener;
    @Nullable
    private final android.view.View.OnClickListener pickImageClickListener;
    /**
     * Bit map: 0x1 is a content binding change, 0x2 a change of local field 1 (image uri), 0x4 a
     * change of local field 2 (color), 0x8 a replaced view model, and 0x10 a full invalidation.
     * The masks in executeBindings combine these, for example 0x1a = 0x10|0x8|0x2. The field
     * starts at -1, but the constructor's invalidateAll overwrites it with 0x10.
     */
    private long mDirtyFlags = -1L;

    public TaskEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills an 11-slot array, which the private
        // constructor then reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private TaskEditBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 3 is the number of observed local fields, matching cases 0 to 2 in onFieldChange.
        super(bindingComponent, view, 3
                , (android.support.design.widget.AppBarLayout) bindings[9]
                , (android.support.design.widget.CollapsingToolbarLayout) bindings[1]
                , (android.support.design.widget.CoordinatorLayout) bindings[0]
                , (top.jalrenia.app.business.binding.ContentTaskEditBinding) bindings[8]
                , (android.support.design.widget.FloatingActionButton) bindings[7]
                , (android.widget.ImageView) bindings[3]
                , (android.support.v7.widget.Toolbar) bindings[10]
        );
        this.collapsingToolbar.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.fab.setTag(null);
        this.imageView.setTag(null);
        this.contentFrame = (android.widget.FrameLayout) bindings[2];
        this.contentFrame.setTag(null);
        this.viewOverlay = (android.view.View) bindings[4];
        this.viewOverlay.setTag(null);
        this.ivStart = (android.widget.ImageView) bindings[5];
        this.ivStart.setTag(null);
        this.ivEnd = (android.widget.ImageView) bindings[6];
        this.ivEnd.setTag(null);
        setRootTag(view);
        // listeners
        saveClickListener = new top.jalrenia.app.business.listener.IndexedClickListener(this, 3);
        removeImageClickListener = new top.jalrenia.app.business.listener.IndexedClickListener(this, 2);
        pickImageClickListener = new top.jalrenia.app.business.listener.IndexedClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings attaches the listeners and reads
        // the view model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR replaces any pending bits with 0x10, which every mask
            // tested in executeBindings includes.
            mDirtyFlags = 0x10L;
        }
        contentTaskEdit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        // Pending work in the nested content binding also counts, so a caller checking for pending
        // bindings covers both layouts.
        if (contentTaskEdit.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel id is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((TaskEditViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable TaskEditViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x8 makes the next pass re-read both LiveData values and pass the new model to
            // the content binding.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentTaskEdit.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result tells the base class to schedule a rebind. Local field 0 is the content
        // binding, and fields 1 and 2 are the LiveData registered in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeContentTaskEdit((top.jalrenia.app.business.binding.ContentTaskEditBinding) object, fieldId);
            case 1:
                return onChangeTaskName((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onChangeTaskColor((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeContentTaskEdit(top.jalrenia.app.business.binding.ContentTaskEditBinding ContentTaskEdit, int fieldId) {
        // Only a whole-object change (BR._all) is acted on; property-specific ids are ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTaskName(android.arch.lifecycle.MutableLiveData<java.lang.String> TaskName, int fieldId) {
        // Local field 1 is the image uri LiveData registered in executeBindings, so its change
        // sets 0x2, which reaches the visibility block.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTaskColor(android.arch.lifecycle.MutableLiveData<java.lang.String> TaskColor, int fieldId) {
        // Local field 2 is the color LiveData, so 0x4 reaches only the scrim color block.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking a snapshot and clearing it under the lock means changes arriving during this
            // pass set fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int emptyImageVisibility = 0;
        int imageVisibility = 0;
        int scrimColor = 0;
        java.lang.String viewModelColor = null;
        boolean viewModelImageUriJavaLangStringEmpty = false;
        java.lang.String viewModelImageUri1 = null;
        top.jalrenia.app.business.vm.TaskEditViewModel viewModel = this.viewModel;

        // 0x1e covers every bit that requires reading the view model's LiveData.
        if ((dirtyFlags & 0x1eL) != 0) {

            if ((dirtyFlags & 0x1aL) != 0) {

                    // read viewModel.imageUri
                    android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelImageUri2 = null;
                    if ((viewModel != null)) {
                        viewModelImageUri2 = viewModel.getImageUri();
                    }
                    // Registering on each pass moves the observer to whatever LiveData the current
                    // model returns, or drops it when there is no model.
                    updateLiveDataRegistration(1, viewModelImageUri2);

                    // read viewModel.imageUri.getValue()
                    if ((viewModelImageUri2 != null)) {
                        viewModelImageUri1 = viewModelImageUri2.getValue();
                    }


                    // read TextUtils.isEmpty(viewModel.imageUri.getValue())
                    viewModelImageUriJavaLangStringEmpty = TextUtils.isEmpty(viewModelImageUri1);
                // TextUtils.isEmpty treats null and "" alike, so a null model, a null LiveData or
                // a null value all count as no image.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelImageUriJavaLangStringEmpty) {
                            // Bits 0x20 to 0x100 record the branch taken in the local copy only
                            // and are not written back to mDirtyFlags.
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read TextUtils.isEmpty(viewModel.imageUri.getValue()) ? View.VISIBLE : View.GONE
                    emptyImageVisibility = ((viewModelImageUriJavaLangStringEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                    // read !TextUtils.isEmpty(viewModel.imageUri.getValue())
                    viewModelImageUriJavaLangStringEmpty = !viewModelImageUriJavaLangStringEmpty;
                // The boolean is inverted in place and reused, so imageVisibility is always the
                // opposite of emptyImageVisibility. For example, a null value gives
                // emptyImageVisibility VISIBLE and imageVisibility GONE.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelImageUriJavaLangStringEmpty) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read !TextUtils.isEmpty(viewModel.imageUri.getValue()) ? View.VISIBLE : View.GONE
                    imageVisibility = ((viewModelImageUriJavaLangStringEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // 0x1c fires on a new model, a full invalidation or a color LiveData change.
            if ((dirtyFlags & 0x1cL) != 0) {

                    // read viewModel.color
                    android.arch.lifecycle.MutableLiveData<java.lang.String> viewModelColor2 = null;
                    if ((viewModel != null)) {
                        viewModelColor2 = viewModel.getColor();
                    }
                    updateLiveDataRegistration(2, viewModelColor2);

                    // read viewModel.color.getValue()
                    if ((viewModelColor2 != null)) {
                        viewModelColor = viewModelColor2.getValue();
                    }


                    // read Color.parseColor(viewModel.color.getValue())
                    scrimColor = Color.parseColor(viewModelColor);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // scrimColor is Color.parseColor of the color string; for example, "#FF0000" yields
            // the int 0xFFFF0000.
            this.collapsingToolbar.setContentScrimColor(scrimColor);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The content binding gets the model only on a new model or a full invalidation, not
            // on LiveData-only changes.
            this.contentTaskEdit.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners are attached only under 0x10, so setViewModel alone does not reattach
            // them. They read this.viewModel at click time instead.
            this.fab.setOnClickListener(saveClickListener);
            this.contentFrame.setOnClickListener(pickImageClickListener);
            this.ivEnd.setOnClickListener(removeImageClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Without an image, ivStart and viewOverlay are VISIBLE and imageView and ivEnd are
            // GONE. With an image it is the reverse, so ivEnd (remove image) can be tapped only when an
            // image is set.
            this.imageView.setVisibility(imageVisibility);
            this.viewOverlay.setVisibility(emptyImageVisibility);
            this.ivStart.setVisibility(emptyImageVisibility);
            this.ivEnd.setVisibility(imageVisibility);
        }
        // Runs any pending bindings of the nested content binding after this layout's views are
        // updated.
        executeBindingsOn(contentTaskEdit);
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int id_i, android.view.View callbackArg_0) {
        // Each case reads the current view model at tap time and does nothing if none is set.
        switch (id_i) {

            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                top.jalrenia.app.business.vm.TaskEditViewModel viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.save();
                }
                break;
            }

            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                top.jalrenia.app.business.vm.TaskEditViewModel viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.removeImage();
                }
                break;
            }

            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                top.jalrenia.app.business.vm.TaskEditViewModel viewModel = this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.pickImage();
                }
                break;
            }

        }
    }
}
