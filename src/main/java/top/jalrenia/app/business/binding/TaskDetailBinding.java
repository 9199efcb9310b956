/*
 * Declares a layout binding that exposes a calendar layout and view, a scroll view, a card
 * container and three TextViews, and keeps a TaskDetailViewModel that getViewModel returns.
 * TaskDetailBindingImpl resolves the views, passes them in, and implements setViewModel.
 */
package top.jalrenia.app.business.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class TaskDetailBinding extends ViewDataBinding {

    // variables
    protected top.jalrenia.app.business.task.TaskDetailViewModel viewModel;

    @NonNull
    public final com.haibin.calendarview.CalendarLayout calendarLayout;
    @NonNull
    public final com.haibin.calendarview.CalendarView calendarView;
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.RelativeLayout cardContainer;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView contentText;

    /**
     * The three TextView parameters share a type, so passing them in a different order still
     * compiles but stores the wrong view in each field.
     */
    protected TaskDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , com.haibin.calendarview.CalendarLayout calendarLayout
        , com.haibin.calendarview.CalendarView calendarView
        , android.widget.ScrollView scrollView
        , android.widget.RelativeLayout cardContainer
        , android.widget.TextView dateText
        , android.widget.TextView titleText
        , android.widget.TextView contentText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.calendarLayout = calendarLayout;
        this.calendarView = calendarView;
        this.scrollView = scrollView;
        this.cardContainer = cardContainer;
        this.dateText = dateText;
        this.titleText = titleText;
        this.contentText = contentText;
    }
    /**
     * TaskDetailBindingImpl's version stores the model in viewModel, which getViewModel then
     * returns, and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable top.jalrenia.app.business.task.TaskDetailViewModel ViewModel);
    public top.jalrenia.app.business.task.TaskDetailViewModel getViewModel() {
        return viewModel;
    }
}
