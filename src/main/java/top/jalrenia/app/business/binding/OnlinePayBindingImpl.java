/*
 * Binds the online-pay layout. It observes no LiveData and only connects two clickable rows to
 * OnlinePayViewModel.submitPay. The constructor maps six views, creates two IndexedClickListener
 * instances with indexes 1 and 2, and invalidates; the first executeBindings pass attaches those
 * listeners and a pressed alpha. onItemClick turns index 1 into submitPay(1) and index 2 into
 * submitPay(2), using whatever model is set at click time.
 */
package top.jalrenia.app.business.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.listener.IndexedClickListener;

public class OnlinePayBindingImpl extends OnlinePayBinding implements IndexedClickListener.ItemClickCallback {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Views found by id alone and their array slots are tv_title at 3, pay_wechat at 4 and
    // pay_alipay at 5; slots 0–2 come from binding tags.
    sViewsWithIds.put(top.jalrenia.app.business.R.id.tv_title, 3);
    sViewsWithIds.put(top.jalrenia.app.business.R.id.pay_wechat, 4);
    sViewsWithIds.put(top.jalrenia.app.business.R.id.pay_alipay, 5);
  }
  // views
  @NonNull
  private final android.support.constraint.ConstraintLayout mboundView0;
  /**
   * Tagged row at index 1; it receives mCallback2, whose index 1 leads to submitPay(1).
   */
  @NonNull
  private final android.widget.LinearLayout mboundView1;
  /**
   * Tagged row at index 2; it receives mCallback1, whose index 2 leads to submitPay(2).
   */
  @NonNull
  private final android.widget.LinearLayout mboundView2;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback1;
  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  public OnlinePayBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the array size: indexes 0–2 for the tagged views and 3–5 for the id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private OnlinePayBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 local fields, so nothing in this layout observes LiveData. The base receives payAlipay
    // from index 5, payWechat from 4 and tvTitle from 3.
    super(bindingComponent, root, 0
      , (com.balysv.materialripple.MaterialRippleLayout) bindings[5]
      , (com.balysv.materialripple.MaterialRippleLayout) bindings[4]
      , (android.widget.TextView) bindings[3]
      );
    this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new IndexedClickListener(this, 2);
    // The crossed numbering (mCallback1 carries 2 and mCallback2 carries 1) is resolved in
    // executeBindings, which gives index 1 to mboundView1 and index 2 to mboundView2.
    mCallback2 = new IndexedClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only bit executeBindings acts on, so the listeners and alpha are attached
        // only after an invalidation.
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
    // No observed fields, so no change is ever recorded here.
    return false;
  }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((top.jalrenia.app.business.pay.OnlinePayViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable top.jalrenia.app.business.pay.OnlinePayViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is cleared by executeBindings but drives no view update. The click handlers
            // read mViewModel on each click, so a new model takes effect without a rebind.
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
        // Snapshot and clear under the lock, so changes made during this pass are kept for the
        // next one.
        mDirtyFlags = 0;
    }
    top.jalrenia.app.business.pay.OnlinePayViewModel viewModel = mViewModel;
        // Example: after setViewModel alone, dirtyFlags is 0x1 and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback2);
            // Only the index 2 row gets the pressed alpha; the index 1 row keeps its normal look.
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.mboundView2, 0.5f);
            this.mboundView2.setOnClickListener(mCallback1);
        }
  }
  // Listener Stub Implementations
  @Override
  public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
      // The model is read at click time, so with no model set a click does nothing. Indexes other
      // than 1 and 2 fall to default and are ignored.
      switch(sourceId) {
          case 1: {
            top.jalrenia.app.business.pay.OnlinePayViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.submitPay(1);
            }
            break;
          }
          case 2: {
            top.jalrenia.app.business.pay.OnlinePayViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.submitPay(2);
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
