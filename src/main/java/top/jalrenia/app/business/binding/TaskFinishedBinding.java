/*
 * Base type for a layout binding that exposes no views and only holds a TaskFinishedViewModel,
 * which is set through the abstract setViewModel and read back with getViewModel.
 */
package top.jalrenia.app.business.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import top.jalrenia.app.business.task.finished.TaskFinishedViewModel;

public abstract class TaskFinishedBinding extends ViewDataBinding {
  /**
   * Null until a subclass's setViewModel stores a model.
   */
  protected TaskFinishedViewModel viewModel;

  protected TaskFinishedBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
    ) {
        // localFieldCount is passed straight to ViewDataBinding; no views are captured here.
        super(bindingComponent, root, localFieldCount);
  }
  public abstract void setViewModel(@Nullable TaskFinishedViewModel viewModel);
  public TaskFinishedViewModel getViewModel() {
      return viewModel;
  }
}
