/*
 * Base binding for the diary list screen that gives callers the RecyclerView and stores the
 * DiaryListViewModel. FragmentDiaryListBinding is one implementation; its setViewModel stores the
 * model here and schedules a rebind.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import top.jalrenia.app.business.task.diary.DiaryListViewModel;

public abstract class DiaryListFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    protected DiaryListViewModel viewModel;

    protected DiaryListFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView
    ) {
        // localFieldCount is how many observable fields the subclass may register;
        // FragmentDiaryListBinding passes 1.
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable DiaryListViewModel viewModel);
    public DiaryListViewModel getViewModel() {
        return viewModel;
    }

}
