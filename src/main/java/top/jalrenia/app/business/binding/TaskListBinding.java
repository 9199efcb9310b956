/*
 * Declares a layout binding with no exposed views that keeps a TaskListViewModel in a protected
 * field; a subclass implements setViewModel, and the constructor only forwards root and
 * localFieldCount to ViewDataBinding.
 */
package top.jalrenia.app.business.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class TaskListBinding extends ViewDataBinding {

    // variables
    protected top.jalrenia.app.business.vm.TaskListViewModel viewModel;

    protected TaskListBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setViewModel(@Nullable top.jalrenia.app.business.vm.TaskListViewModel ViewModel);
}
