/*
 * Binds a dialog layout of four text views to a CommonDialogViewModel. The title, message and two
 * button labels come from four LiveData values, and a button whose label is empty is hidden. Each
 * source has a dirty bit in mDirtyFlags. onFieldChange and setViewModel set bits and request a
 * rebind; executeBindings later takes and clears the bits under the object lock and writes only
 * the views whose bits were set. The constructor maps the inflated views, clears their tags and
 * calls invalidateAll, so the first pass writes every view and applies the pressed alpha.
 */
package top.jalrenia.app.business.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;

public class CommonDialogBinding extends CommonDialogBindingBase {
  
    /**
     * No included layouts, so mapBindings only collects the tagged views of this layout.
     */
    @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
    /**
     * Null because no view here is mapped by id alone; all five array entries come from binding
     * tags.
     */
    @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
    @NonNull
  private final android.support.constraint.ConstraintLayout mboundView0;

  public CommonDialogBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks root and returns a 5-entry array: index 0 is the root ConstraintLayout and
    // indexes 1–4 are the text views handed to the base constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private CommonDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 4 is the number of observed LiveData slots, matching the slot ids 0–3 used by
    // updateLiveDataRegistration and onFieldChange.
    super(bindingComponent, root, 4
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[3]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[1]
      );
    this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
    // Clearing the tags removes the binding markers that mapBindings used to find the views, so
    // their tags are null once setup is done.
    this.mboundView0.setTag(null);
    this.titleView.setTag(null);
    this.confirmView.setTag(null);
    this.cancelView.setTag(null);
    this.contentView.setTag(null);
    // Tags the root with this binding so the binding can be found again from the view.
    setRootTag(root);
    // Without this first invalidation, nothing would be written until a view model or LiveData
    // changed.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the flags rather than ORing them. Every mask in executeBindings contains 0x20,
        // so this one bit makes the next pass refresh all four sources and reapply the pressed
        // alpha.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True while any bit is set, that is, between a recorded change and the executeBindings
        // pass that clears it.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is accepted; any other id returns false and changes nothing.
        // A value of another type fails the cast with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((top.jalrenia.app.business.vm.CommonDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable top.jalrenia.app.business.vm.CommonDialogViewModel ViewModel) {
        // Assigned before the bit is set, so the pass that the bit triggers reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is part of the masks 0x31, 0x32, 0x34 and 0x38, so a new model makes all
            // four LiveData be read and re-registered, but it does not trigger the 0x20
            // pressed-alpha step.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot n sets bit 1 << n. As registered in executeBindings, slot 0 is negativeButton (0x1,
    // cancelView), slot 1 is title (0x2, titleView), slot 2 is positiveButton (0x4, confirmView)
    // and slot 3 is message (0x8, contentView).
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelTitle(((android.arch.lifecycle.MutableLiveData<String>) object), fieldId);
        case 1 :
            return onChangeViewModelSubtitle(((android.arch.lifecycle.MutableLiveData<String>) object), fieldId);
        case 2 :
            return onChangeViewModelContent(((android.arch.lifecycle.MutableLiveData<String>) object), fieldId);
        case 3 :
            return onChangeViewModelButton(((android.arch.lifecycle.MutableLiveData<String>) object), fieldId);
    }
    // Unknown slot: the change is not recorded and no rebind follows.
    return false;
  }
  private boolean onChangeViewModelTitle(android.arch.lifecycle.MutableLiveData<String> ViewModelTitle, int fieldId) {
    // LiveData changes arrive with BR._all, and any other field id is ignored. Returning true
    // tells the base class to schedule a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
            mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSubtitle(android.arch.lifecycle.MutableLiveData<String> ViewModelSubtitle, int fieldId) {
    // Bit 0x2 belongs to slot 1, which executeBindings uses for the title.
    if (fieldId == BR._all) {
      synchronized(this) {
            mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelContent(android.arch.lifecycle.MutableLiveData<String> ViewModelContent, int fieldId) {
    // Bit 0x4 belongs to slot 2, which executeBindings uses for the positive button.
    if (fieldId == BR._all) {
      synchronized(this) {
            mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelButton(android.arch.lifecycle.MutableLiveData<String> ViewModelButton, int fieldId) {
    // Bit 0x8 belongs to slot 3, which executeBindings uses for the message.
    if (fieldId == BR._all) {
      synchronized(this) {
            mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are snapshotted and cleared under the lock. A change that arrives during this pass
    // sets fresh bits and triggers another pass instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int viewModelNegativeButtonVisibility = 0;
    android.arch.lifecycle.MutableLiveData<String> viewModelTitle = null;
    boolean viewModelNegativeButtonEmpty = false;
    android.arch.lifecycle.MutableLiveData<String> viewModelNegativeButton = null;
    boolean viewModelPositiveButtonEmpty = false;
    int viewModelPositiveButtonVisibility = 0;
    android.arch.lifecycle.MutableLiveData<String> viewModelPositiveButton = null;
    android.arch.lifecycle.MutableLiveData<String> viewModelMessage = null;
    java.lang.String viewModelNegativeButtonValue = null;
    java.lang.String viewModelPositiveButtonValue = null;
    java.lang.String viewModelTitleValue = null;
    // Read once so that every branch of this pass uses the same model.
    top.jalrenia.app.business.vm.CommonDialogViewModel viewModel = mViewModel;
    java.lang.String viewModelMessageValue = null;

    // 0x3f covers the six bits 0x1 through 0x20; if none is set, no LiveData is read.
    if ((dirtyFlags & 0x3fL) != 0) {


        // Example: the negative-button LiveData changes, so onFieldChange(0, …) sets 0x1.
        // dirtyFlags is then 0x1, and only this branch and the cancelView update below run.
        if ((dirtyFlags & 0x31L) != 0) {

                // read viewModel != null ? viewModel.negativeButton : null
                viewModelNegativeButton = ((viewModel != null) ? viewModel.getNegativeButton() : null);
            // Re-registering slot 0 moves the observer to whatever LiveData the current model
            // returns; with a null model, null is registered and nothing is observed.
            updateLiveDataRegistration(0, viewModelNegativeButton);


                // A null model or an unset LiveData leaves the value null. TextUtils.isEmpty
                // treats null and "" alike, so either one makes cancelView GONE, while a label
                // such as "Cancel" makes it VISIBLE.
                if (viewModelNegativeButton != null) {
                    // read viewModel.negativeButton.getValue()
                    viewModelNegativeButtonValue = viewModelNegativeButton.getValue();
                }


                // read android.text.TextUtils.isEmpty(viewModelNegativeButton.getValue())
                viewModelNegativeButtonEmpty = android.text.TextUtils.isEmpty(viewModelNegativeButtonValue);
            if((dirtyFlags & 0x31L) != 0) {
                if(viewModelNegativeButtonEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read android.text.TextUtils.isEmpty(viewModelNegativeButton.getValue()) ? View.GONE : View.VISIBLE
                viewModelNegativeButtonVisibility = viewModelNegativeButtonEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x32L) != 0) {

                // read viewModel != null ? viewModel.title : null
                viewModelTitle = ((viewModel != null) ? viewModel.getTitle() : null);
            // Slot 1 holds the title LiveData and is refreshed by bit 0x2, 0x10 or 0x20.
            updateLiveDataRegistration(1, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.getValue()
                    viewModelTitleValue = viewModelTitle.getValue();
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {

                // read viewModel != null ? viewModel.positiveButton : null
                viewModelPositiveButton = ((viewModel != null) ? viewModel.getPositiveButton() : null);
            updateLiveDataRegistration(2, viewModelPositiveButton);


                // Same rule as the cancel button: "OK" gives VISIBLE for confirmView, while "" or
                // null gives GONE.
                if (viewModelPositiveButton != null) {
                    // read viewModel.positiveButton.getValue()
                    viewModelPositiveButtonValue = viewModelPositiveButton.getValue();
                }


                // read android.text.TextUtils.isEmpty(viewModelPositiveButton.getValue())
                viewModelPositiveButtonEmpty = android.text.TextUtils.isEmpty(viewModelPositiveButtonValue);
            if((dirtyFlags & 0x34L) != 0) {
                if(viewModelPositiveButtonEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read !android.text.TextUtils.isEmpty(viewModelPositiveButton.getValue()) ? View.VISIBLE : View.GONE
                viewModelPositiveButtonVisibility = !viewModelPositiveButtonEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x38L) != 0) {

                // read viewModel != null ? viewModel.message : null
                viewModelMessage = ((viewModel != null) ? viewModel.getMessage() : null);
            // Slot 3 holds the message LiveData and feeds contentView.
            updateLiveDataRegistration(3, viewModelMessage);


                if (viewModelMessage != null) {
                    // read viewModel.message.getValue()
                    viewModelMessageValue = viewModelMessage.getValue();
                }
        }
    }

        // Each view write uses the same mask as the branch that computed its value, so a view is
        // written only when its own source was dirty.
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.contentView, viewModelMessageValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Runs only on a full invalidation (bit 0x20), which the constructor triggers;
            // setViewModel alone does not reapply it.
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.confirmView, 0.5f);
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.cancelView, 0.5f);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.cancelView, viewModelNegativeButtonValue);
            // Text and visibility are written together, so a hidden button still holds its latest
            // label.
            this.cancelView.setVisibility(viewModelNegativeButtonVisibility);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmView, viewModelPositiveButtonValue);
            this.confirmView.setVisibility(viewModelPositiveButtonVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitleValue);
        }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
