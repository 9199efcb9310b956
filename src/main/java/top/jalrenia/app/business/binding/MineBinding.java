/*
 * Base for the mine screen binding that holds the calendar view, the included mineStats child
 * binding and the MineInfoViewModel. The constructor registers mineStats as a contained binding,
 * so subclasses such as FragmentMineBinding only add their remaining views and implement
 * setViewModel.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import top.jalrenia.app.business.ui.calendar.CalendarView;
import top.jalrenia.app.business.vm.MineInfoViewModel;

public abstract class MineBinding extends ViewDataBinding {
    @NonNull
    public final CalendarView calendarView;
    @NonNull
    public final MineStatsBinding mineStats;
    protected MineInfoViewModel viewModel;

    protected MineBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , MineStatsBinding mineStats
        , CalendarView calendarView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.mineStats = mineStats;
        setContainedBinding(this.mineStats);
        this.calendarView = calendarView;
    }

    public abstract void setViewModel(@Nullable MineInfoViewModel viewModel);
    public MineInfoViewModel getViewModel() {
        return viewModel;
    }

}
