/*
 * Base type for the punch-now layout binding: it exposes a SubmitButton, a center image and a
 * title view, and keeps the PunchNowViewModel that the subclass stores in setViewModel and
 * getViewModel returns.
 */
package top.jalrenia.app.business.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unstoppable.submitbuttonview.SubmitButton;

import top.jalrenia.app.business.punch.vm.PunchNowViewModel;

public abstract class PunchNowBinding extends ViewDataBinding {
    @NonNull
  public final SubmitButton btnSubmit;
  @NonNull
  public final ImageView ivCenterImage;
  @NonNull
  public final TextView tvTitle;
  /**
   * Assigned by PunchNowBindingImpl.setViewModel; null until a model is set.
   */
  protected PunchNowViewModel viewModel;

  /**
   * localFieldCount is the number of observed LiveData slots; PunchNowBindingImpl passes 0.
   */
  protected PunchNowBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
    , SubmitButton btnSubmit
    , ImageView ivCenterImage
    , TextView tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnSubmit = btnSubmit;
        this.ivCenterImage = ivCenterImage;
        this.tvTitle = tvTitle;
  }
  public abstract void setViewModel(@Nullable top.jalrenia.app.business.punch.vm.PunchNowViewModel viewModel);
  public PunchNowViewModel getViewModel() {
      return viewModel;
  }
}
