/*
 * Abstract data-binding base for the task operation dialog, holding the bound task and the
 * operation listener in protected fields. The concrete binding implements the two abstract setters
 * to fill those fields, and getModel and getOnOperation simply return them.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import top.jalrenia.app.business.model.TaskInfo;
import top.jalrenia.app.business.ui.dialog.TaskListOperationDialog;

public abstract class TaskListOperationBinding extends ViewDataBinding {

    protected TaskInfo item;

    protected TaskListOperationDialog.OnOperationListener onOperation;

    protected TaskListOperationBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setOnOperation(@Nullable TaskListOperationDialog.OnOperationListener onOperation);

    public abstract void setModel(@Nullable top.jalrenia.app.business.model.TaskInfo model);
    public TaskInfo getModel() {
        return item;
    }
    public TaskListOperationDialog.OnOperationListener getOnOperation() {
        return onOperation;
    }
}
