/*
 * Shows a paying tip from five LiveData values of OnlinePayingTipViewModel: a QR code image, a
 * save tip, a transfer tip, a pay name used in a jump label, and a pay type that shows one section
 * only when it equals 2. Each value has a LiveData slot and a dirty bit, where slot n corresponds
 * to bit 1 << n. onFieldChange and setViewModel set bits, and executeBindings takes and clears
 * them and refreshes only the matching views. Three clickable views get a pressed alpha and an
 * IndexedClickListener, and onItemClick turns indexes 1, 2 and 3 into saveQrCode, copyAccount and
 * onDonateClick on the current model.
 */
package top.jalrenia.app.business.binding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import top.jalrenia.app.business.BR;
import top.jalrenia.app.business.R;
import top.jalrenia.app.business.listener.IndexedClickListener;
import top.jalrenia.app.business.pay.OnlinePayingTipViewModel;
import top.jalrenia.app.business.util.ViewUtils;

public class OnlinePayingTipBindingImpl extends OnlinePayingTipBinding implements IndexedClickListener.ItemClickCallback {
  
    @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
    @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      // The two method titles are found by id at slots 6 and 7; executeBindings never writes them.
      sViewsWithIds.put(R.id.tv_title_method_1, 6);
      sViewsWithIds.put(R.id.tv_title_method_2, 7);
  }
  // views
    @NonNull
  private final LinearLayout mboundView0;
    /**
     * Index 2; its text is the save tip.
     */
    @NonNull
  private final TextView mboundView1;
    /**
     * Index 3; VISIBLE only when the pay type is 2.
     */
    @NonNull
  private final android.support.constraint.ConstraintLayout mboundView2;
    /**
     * Index 4; its text is the transfer tip, and a click leads to copyAccount.
     */
    @NonNull
  private final TextView mboundView3;
    /**
     * Index 5; its text is the jump label, and a click leads to onDonateClick.
     */
    @NonNull
  private final TextView mboundView4;
  // listeners
    @Nullable
  private final android.view.View.OnClickListener mCallback1;
    /**
     * Index 1, attached to ivIcon for saveQrCode; mCallback3 (index 2) goes on mboundView3, and
     * mCallback1 (index 3) goes on mboundView4.
     */
    @Nullable
  private final android.view.View.OnClickListener mCallback2;
    @Nullable
  private final android.view.View.OnClickListener mCallback3;

  public OnlinePayingTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 entries: indexes 0–5 come from binding tags and 6–7 from the id map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private OnlinePayingTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 5 LiveData slots, numbered 0–4 in executeBindings.
    super(bindingComponent, root, 5
      , (ImageView) bindings[1]
      , (TextView) bindings[6]
      , (TextView) bindings[7]
      );
    // ivIcon is tagged at index 1, so its tag is cleared like the others; the id-only method
    // titles have no binding tag to clear.
    this.ivIcon.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[2];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.support.constraint.ConstraintLayout) bindings[3];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[4];
    this.mboundView3.setTag(null);
    this.mboundView4 = (TextView) bindings[5];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new IndexedClickListener(this, 3);
    mCallback2 = new IndexedClickListener(this, 1);
    mCallback3 = new IndexedClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 is part of every mask, so the first pass reads all five values and also attaches
        // the listeners.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True while any bit is set, that is, until executeBindings clears it.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((OnlinePayingTipViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable OnlinePayingTipViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is part of the masks 0x61 through 0x70 but not the 0x40 step, so a new
            // model re-reads all five values while the listeners stay attached. The listeners read
            // the field at click time.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // As registered in executeBindings: slot 0 is payName (0x1, mboundView4), slot 1 is qrCodeUrl
    // (0x2, ivIcon), slot 2 is saveTip (0x4, mboundView1), slot 3 is payType (0x8, mboundView2
    // visibility) and slot 4 is transferTip (0x10, mboundView3).
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelPayStatus(((LiveData<String>) object), fieldId);
        case 1 :
            return onChangeViewModelTitle(((MutableLiveData<String>) object), fieldId);
        case 2 :
            return onChangeViewModelMessage(((LiveData<String>) object), fieldId);
        case 3 :
            return onChangeViewModelVisibility(((MutableLiveData<Integer>) object), fieldId);
        case 4 :
            return onChangeViewModelButton(((LiveData<String>) object), fieldId);
    }
    // Unknown slot: nothing is recorded and no rebind follows.
    return false;
  }
  private boolean onChangeViewModelPayStatus(LiveData<String> ViewModelPayStatus, int fieldId) {
    // Only BR._all, the id that LiveData changes carry, is recorded; returning true lets the base
    // class schedule a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
            mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTitle(MutableLiveData<String> ViewModelTitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
            mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMessage(LiveData<String> ViewModelMessage, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
            mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 3 carries the Integer pay type; bit 0x8 drives the 0x68 branch.
   */
  private boolean onChangeViewModelVisibility(MutableLiveData<Integer> ViewModelPayType, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
            mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelButton(LiveData<String> ViewModelTransferTip, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
            mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Snapshot and clear under the lock, so a change arriving mid-pass sets new bits for the
        // next pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String viewModelQrCodeUrlValue = null;
    java.lang.String viewModelTransferTipValue = null;
    LiveData<String> viewModelTransferTip = null;
    MutableLiveData<String> viewModelQrCodeUrl = null;
    LiveData<String> viewModelSaveTip = null;
    java.lang.String viewModelPayNameValue = null;
    java.lang.String viewModelSaveTipValue = null;
    LiveData<String> viewModelPayName = null;
    // Read once so that all branches of this pass see the same model.
    OnlinePayingTipViewModel viewModel = this.viewModel;
    MutableLiveData<Integer> viewModelPayType = null;
    java.lang.String payNameJumpText = null;
    boolean viewModelPayTypeIsTwo = false;
    int viewModelPayTypeVisibility = 0;

    // 0x7f covers the seven bits 0x1 through 0x40.
    if ((dirtyFlags & 0x7fL) != 0) {


        if ((dirtyFlags & 0x61L) != 0) {

                // read viewModel != null ? viewModel.payName : null
                viewModelPayName = ((viewModel != null) ? viewModel.getPayName() : null);
            // Re-registers slot 0 on the current model's LiveData; a null model registers null and
            // stops observing.
            updateLiveDataRegistration(0, viewModelPayName);


                // The label is the fixed prefix joined to the value by string concatenation. A
                // null value, from a missing model or an unset LiveData, is appended as the text
                // "null".
                if (viewModelPayName != null) {
                    // read viewModel.payName.getValue()
                    viewModelPayNameValue = viewModelPayName.getValue();
                }


                // read ("跳转至") + (viewModel.payName.getValue())
                payNameJumpText = ("跳转至") + (viewModelPayNameValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

                // read viewModel != null ? viewModel.qrCodeUrl : null
                viewModelQrCodeUrl = ((viewModel != null) ? viewModel.getQrCodeUrl() : null);
            // Slot 1 holds the QR code URL, which is loaded into ivIcon below.
            updateLiveDataRegistration(1, viewModelQrCodeUrl);


                if (viewModelQrCodeUrl != null) {
                    // read viewModel.qrCodeUrl.getValue()
                    viewModelQrCodeUrlValue = viewModelQrCodeUrl.getValue();
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {

                // read viewModel != null ? viewModel.saveTip : null
                viewModelSaveTip = ((viewModel != null) ? viewModel.getSaveTip() : null);
            // Slot 2 holds the save tip, which is shown by mboundView1.
            updateLiveDataRegistration(2, viewModelSaveTip);


                if (viewModelSaveTip != null) {
                    // read viewModel.saveTip.getValue()
                    viewModelSaveTipValue = viewModelSaveTip.getValue();
                }
        }
        if ((dirtyFlags & 0x68L) != 0) {

                // read viewModel != null ? viewModel.payType : null
                viewModelPayType = ((viewModel != null) ? viewModel.getPayType() : null);
            // safeUnbox turns a null Integer into 0, so a missing model or value counts as "not
            // 2". Example: a value of 2 gives VISIBLE, while 1 or null gives GONE.
            updateLiveDataRegistration(3, viewModelPayType);


                // read android.databinding.ViewDataBinding.safeUnbox(viewModelPayType.getValue()) == 2
                viewModelPayTypeIsTwo = android.databinding.ViewDataBinding.safeUnbox(viewModelPayType != null ? viewModelPayType.getValue() : null) == 2;
            if((dirtyFlags & 0x68L) != 0) {
                if(viewModelPayTypeIsTwo) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read safeUnbox(viewModelPayType.getValue()) == 2 ? View.VISIBLE : View.GONE
                viewModelPayTypeVisibility = viewModelPayTypeIsTwo ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x70L) != 0) {

                // read viewModel != null ? viewModel.transferTip : null
                viewModelTransferTip = ((viewModel != null) ? viewModel.getTransferTip() : null);
            // Slot 4 holds the transfer tip, which is shown by mboundView3.
            updateLiveDataRegistration(4, viewModelTransferTip);


                if (viewModelTransferTip != null) {
                    // read viewModel.transferTip.getValue()
                    viewModelTransferTipValue = viewModelTransferTip.getValue();
                }
        }
    }

        // Each view write uses the mask of the branch that computed its value, so only views with
        // a dirty source are touched.
        if ((dirtyFlags & 0x62L) != 0) {

            // The URL is null when there is no model or no value.
            ViewUtils.loadImageSafely(this.ivIcon, viewModelQrCodeUrlValue);
        }
        // Runs only on a full invalidation: it sets a pressed alpha of 0.5 and attaches the three
        // click listeners.
        if ((dirtyFlags & 0x40L) != 0) {

            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.ivIcon, 0.5f);
            this.ivIcon.setOnClickListener(mCallback2);
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.mboundView3, 0.5f);
            this.mboundView3.setOnClickListener(mCallback3);
            top.jalrenia.app.business.util.ViewUtils.setPressedAlpha(this.mboundView4, 0.5f);
            this.mboundView4.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, viewModelSaveTipValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // GONE unless the pay type is exactly 2.
            this.mboundView2.setVisibility(viewModelPayTypeVisibility);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, viewModelTransferTipValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView4, payNameJumpText);
        }
  }
  // Listener Stub Implementations
  @Override
  public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
      // The model is read at click time, so a click with no model set does nothing. Indexes other
      // than 1–3 fall to default and are ignored.
      switch(sourceId) {
          case 1: {
            OnlinePayingTipViewModel viewModel = this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.saveQrCode();
            }
            break;
          }
          case 2: {
            OnlinePayingTipViewModel viewModel = this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.copyAccount();
            }
            break;
          }
          case 3: {
            OnlinePayingTipViewModel viewModel = this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {



                viewModel.onDonateClick();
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
