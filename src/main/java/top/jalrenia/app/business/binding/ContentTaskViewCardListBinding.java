/*
 * Declares the binding base for the task detail card list. It stores the six views that every
 * subclass passes to its constructor as public final fields. It also holds the current item and
 * view model in protected fields, which the subclass setters fill. ViewDataBinding's constructor
 * receives the binding component, the root view and the observed-slot count before the views are
 * stored, so callers can read the views as soon as construction returns.
 */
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
    public final LinearLayout daysContainer;
    @NonNull
    public final TextView diaryText;
    @NonNull
    public final TextView noDataTitle;
    @NonNull
    public final TextView punchTimeText;
    @NonNull
    public final TextView timeTitle;
    @NonNull
    public final TextView diaryTitle;

    /**
     * localFieldCount is how many LiveData slots the subclass observes.
     */
    protected ContentTaskViewCardListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout daysContainer, TextView diaryText, TextView noDataTitle, TextView punchTimeText, TextView timeTitle, TextView diaryTitle) {
        super(bindingComponent, root, localFieldCount);
        this.daysContainer = daysContainer;
        this.diaryText = diaryText;
        this.noDataTitle = noDataTitle;
        this.punchTimeText = punchTimeText;
        this.timeTitle = timeTitle;
        this.diaryTitle = diaryTitle;
    }


    /**
     * Starts as null and is assigned only through the subclass's setItem. The subclass reads it on
     * each rebind pass.
     */
    protected TaskDayInfo item;

    /**
     * Assigned only through setViewModel. The subclass reads it to find the observed LiveData and
     * to route clicks, and treats null as "nothing to read or call".
     */
    protected TaskDetailViewModel viewModel;

    public abstract void setItem(@Nullable TaskDayInfo item);

    public abstract void setViewModel(@Nullable TaskDetailViewModel viewModel);

}
