/*
 * Gives typed access to a task list screen's views: the coordinator root, a date view, a
 * create-new floating button, the task RecyclerView and a pull-to-refresh view. It also holds a
 * TaskListViewModel that a subclass stores in setViewModel, and getViewModel only returns that
 * stored value. Each view is passed in once through the constructor into a final field, so none of
 * them can be swapped later.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import top.jalrenia.app.business.ui.DateView;
import top.jalrenia.app.business.ui.refresh.PullToRefreshView;
import top.jalrenia.app.business.vm.TaskListViewModel;

public abstract class TaskListBindingBase extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout rootLayout;
    @NonNull
    public final DateView dateView;
    @NonNull
    public final FloatingActionButton fabCreateNew;
    @NonNull
    public final RecyclerView rvTaskList;
    @NonNull
    public final PullToRefreshView refreshView;
    protected TaskListViewModel viewModel;

    protected TaskListBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , CoordinatorLayout rootLayout
        , FloatingActionButton fabCreateNew
        , RecyclerView rvTaskList
        , DateView dateView
        , PullToRefreshView refreshView
    ) {
        // localFieldCount tells the base binding how many observable fields the subclass will
        // register.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.fabCreateNew = fabCreateNew;
        this.rvTaskList = rvTaskList;
        this.dateView = dateView;
        this.refreshView = refreshView;
    }

    public abstract void setViewModel(@Nullable TaskListViewModel viewModel);
    public TaskListViewModel getViewModel() {
        return viewModel;
    }

}
