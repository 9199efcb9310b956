/*
 * Binds the punch-now layout without observing any LiveData; its only work is to give the submit
 * button and one text view a pressed alpha and an IndexedClickListener each. The constructor maps
 * five views and invalidates, so the first executeBindings pass attaches the listeners. Later
 * setViewModel calls only record a bit, because onItemClick reads the model when a click happens.
 * Index 1 calls submitPunch and index 2 calls later on that model.
 */
package top.jalrenia.app.business.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.listener.IndexedClickListener;
import top.jalrenia.app.business.punch.vm.PunchNowViewModel;

public class PunchNowBindingImpl extends PunchNowBinding implements IndexedClickListener.ItemClickCallback {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Views found by id alone: tv_title at slot 3 and iv_center_image at slot 4; executeBindings
    // never writes them.
    sViewsWithIds.put(top.jalrenia.app.business.R.id.tv_title, 3);
    sViewsWithIds.put(top.jalrenia.app.business.R.id.iv_center_image, 4);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  /**
   * Tagged text view at index 2; mCallback2 (index 2) makes it call later.
   */
  @NonNull
  private final android.widget.TextView mboundView2;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback1;
  /**
   * Index 2, attached to mboundView2; mCallback1 carries index 1 and goes on btnSubmit.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  public PunchNowBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 entries: indexes 0–2 from binding tags and 3–4 from the id map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private PunchNowBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 local fields; the base receives btnSubmit from index 1, ivCenterImage from 4 and tvTitle
    // from 3.
    super(bindingComponent, root, 0
      , (com.unstoppable.submitbuttonview.SubmitButton) bindings[1]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.TextView) bindings[3]
      );
    // btnSubmit is a tagged view, so its tag is cleared; the id-only views have no binding tag.
    this.btnSubmit.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new IndexedClickListener(this, 1);
    mCallback2 = new IndexedClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only bit executeBindings acts on.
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields, so no change is ever recorded.
    return false;
  }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((PunchNowViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable PunchNowViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is cleared by executeBindings without updating any view; the handlers read
            // the field at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    PunchNowViewModel viewModel = this.viewModel;
        // Example: after setViewModel alone, dirtyFlags is 0x1 and this block is skipped, so the
        // listeners keep their first attachment.
        if ((dirtyFlags & 0x2L) != 0) {

            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.btnSubmit, 0.5f);
            this.btnSubmit.setOnClickListener(mCallback1);
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.mboundView2, 0.5f);
            this.mboundView2.setOnClickListener(mCallback2);
        }
  }
  // Listener Stub Implementations
  @Override
  public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
      // A click with no model set does nothing; indexes other than 1 and 2 are ignored.
      switch(sourceId) {
          case 1: {
            PunchNowViewModel viewModel = this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.submitPunch();
            }
            break;
          }
          case 2: {
            PunchNowViewModel viewModel = this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.later();
            }
            break;
          }
          default: {
          }
      }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
