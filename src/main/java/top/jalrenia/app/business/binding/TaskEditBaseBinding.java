/*
 * Declares the screen-level binding for task editing. It keeps final references to the app bar,
 * collapsing toolbar, coordinator, floating button, header image, toolbar and the nested content
 * binding. The view model is exposed through an abstract setter and a plain getter, and subclasses
 * assign the viewModel field when the setter is called.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import top.jalrenia.app.business.vm.TaskEditViewModel;

public abstract class TaskEditBaseBinding extends ViewDataBinding {
  protected TaskEditViewModel viewModel;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ContentTaskEditBinding contentTaskEdit;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Toolbar toolbar;

  protected TaskEditBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbar,
      CoordinatorLayout coordinatorLayout, ContentTaskEditBinding contentTaskEdit,
      FloatingActionButton fab, ImageView imageView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorLayout = coordinatorLayout;
    this.contentTaskEdit = contentTaskEdit;
    // Registering the content binding as contained makes this binding its parent for rebinding and
    // lifecycle handling. It runs after the field assignment, so the stored non-null reference is
    // the one registered.
    setContainedBinding(this.contentTaskEdit);
    this.fab = fab;
    this.imageView = imageView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable TaskEditViewModel viewModel);
  /**
   * Returns null until a subclass's setViewModel has stored a model.
   */
  public TaskEditViewModel getViewModel() {
      return viewModel;
  }
}
