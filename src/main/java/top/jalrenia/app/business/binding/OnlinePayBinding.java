/*
 * Base type for the online-pay layout binding: it exposes two payment option views and a title
 * view, and keeps the OnlinePayViewModel that a subclass stores through setViewModel and
 * getViewModel returns.
 */
package top.jalrenia.app.business.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

public abstract class OnlinePayBinding extends ViewDataBinding {
    @NonNull
  public final com.balysv.materialripple.MaterialRippleLayout payAlipay;
  @NonNull
  public final com.balysv.materialripple.MaterialRippleLayout payWechat;
  @NonNull
  public final TextView tvTitle;
  /**
   * Assigned by the subclass's setViewModel; null until a model is set.
   */
  protected top.jalrenia.app.business.pay.OnlinePayViewModel mViewModel;

  /**
   * localFieldCount is the number of LiveData slots observed; OnlinePayBindingImpl passes 0.
   */
  protected OnlinePayBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
    , com.balysv.materialripple.MaterialRippleLayout payAlipay
    , com.balysv.materialripple.MaterialRippleLayout payWechat
    , TextView tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.payAlipay = payAlipay;
        this.payWechat = payWechat;
        this.tvTitle = tvTitle;
  }
  /**
   * OnlinePayBindingImpl implements this by storing the model, marking itself dirty and requesting
   * a rebind.
   */
  public abstract void setViewModel(@Nullable top.jalrenia.app.business.pay.OnlinePayViewModel viewModel);
  public top.jalrenia.app.business.pay.OnlinePayViewModel getViewModel() {
      return mViewModel;
  }
}
