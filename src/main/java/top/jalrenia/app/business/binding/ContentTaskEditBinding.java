/*
 * Holds the views of the task editing content layout (a text field, a list and a scroll container)
 * as final references. It also declares an abstract setter through which a TaskEditViewModel is
 * handed to the concrete binding.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;

import top.jalrenia.app.business.vm.TaskEditViewModel;

public abstract class ContentTaskEditBinding extends ViewDataBinding {
  protected TaskEditViewModel viewModel;

  @NonNull
  public final MaterialEditText taskEdit;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * The three views are stored once at construction and never reassigned. The superclass receives
   * the root view and the count of observed local fields.
   */
  protected ContentTaskEditBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      MaterialEditText taskEdit, RecyclerView recyclerView, NestedScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.taskEdit = taskEdit;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
  }

  public abstract void setViewModel(@Nullable TaskEditViewModel viewModel);
}
