/*
 * Base type for the paying-tip layout binding: it exposes an icon and two method title views, and
 * holds the OnlinePayingTipViewModel that the subclass stores and getViewModel returns.
 */
package top.jalrenia.app.business.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class OnlinePayingTipBinding extends ViewDataBinding {
    @NonNull
  public final ImageView ivIcon;
  @NonNull
  public final TextView tvTitleMethod1;
  @NonNull
  public final TextView tvTitleMethod2;
  /**
   * Set by the subclass's setViewModel, which also marks the binding dirty; it stays null until
   * then.
   */
  protected top.jalrenia.app.business.pay.OnlinePayingTipViewModel viewModel;

  /**
   * localFieldCount is the number of observed LiveData slots; OnlinePayingTipBindingImpl passes 5.
   */
  protected OnlinePayingTipBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
    , ImageView ivIcon
    , TextView tvTitleMethod1
    , TextView tvTitleMethod2
    ) {
        super(bindingComponent, root, localFieldCount);
        this.ivIcon = ivIcon;
        this.tvTitleMethod1 = tvTitleMethod1;
        this.tvTitleMethod2 = tvTitleMethod2;
  }
  public abstract void setViewModel(@Nullable top.jalrenia.app.business.pay.OnlinePayingTipViewModel viewModel);
  public top.jalrenia.app.business.pay.OnlinePayingTipViewModel getViewModel() {
      return viewModel;
  }
}
