/*
 * Exposes a horizontal bar chart and a line chart from a data tab layout and holds a
 * DataTabViewModel that the implementing binding sets. The charts are fixed at construction, while
 * the view model can be replaced through setViewModel and is read back with getViewModel.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;

import top.jalrenia.app.business.vm.DataTabViewModel;

public abstract class DataTabBinding extends ViewDataBinding {
    @NonNull
    public final HorizontalBarChart chartBarDays;
    @NonNull
    public final LineChart chartLine;
    protected DataTabViewModel viewModel;

    protected DataTabBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , HorizontalBarChart chartBarDays
        , LineChart chartLine
    ) {
        super(bindingComponent, root, localFieldCount);
        this.chartBarDays = chartBarDays;
        this.chartLine = chartLine;
    }

    public abstract void setViewModel(@Nullable DataTabViewModel viewModel);
    public DataTabViewModel getViewModel() {
        return viewModel;
    }

}
