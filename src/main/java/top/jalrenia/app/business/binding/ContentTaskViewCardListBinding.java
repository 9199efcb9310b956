package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import top.jalrenia.app.business.model.TaskDayInfo;
import top.jalrenia.app.business.task.TaskDetailViewModel;

/**
 * Exposes the detail screen's views to callers. item and viewModel are set through the abstract
 * setters, which subclasses implement to mark their bindings dirty.
 */
public abstract class ContentTaskViewCardListBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout taskRow;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView timeView;
    @NonNull
    public final TextView repeatView;
    @NonNull
    public final TextView remindView;
    @NonNull
    public final TextView priorityView;

    /**
     * localFieldCount is how many LiveData slots the subclass observes.
     */
    protected ContentTaskViewCardListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout taskRow, TextView titleView, TextView timeView, TextView repeatView, TextView remindView, TextView priorityView) {
        super(bindingComponent, root, localFieldCount);
        this.taskRow = taskRow;
        this.titleView = titleView;
        this.timeView = timeView;
        this.repeatView = repeatView;
        this.remindView = remindView;
        this.priorityView = priorityView;
    }


    protected TaskDayInfo item;

    protected TaskDetailViewModel viewModel;

    public abstract void setItem(@Nullable TaskDayInfo item);

    public abstract void setViewModel(@Nullable TaskDetailViewModel viewModel);

}
