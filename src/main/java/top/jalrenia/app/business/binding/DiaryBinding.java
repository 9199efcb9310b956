/*
 * Declares a layout binding that exposes one LinearLayout, container, and keeps a DiaryInfo in the
 * protected viewModel field, which getDiary reads back. The constructor forwards root and
 * localFieldCount to ViewDataBinding and stores the view, and a subclass implements setDiary.
 */
package top.jalrenia.app.business.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class DiaryBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout container;
    // variables
    protected top.jalrenia.app.business.task.diary.DiaryInfo viewModel;

    protected DiaryBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.widget.LinearLayout container
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }
    public abstract void setDiary(@Nullable top.jalrenia.app.business.task.diary.DiaryInfo ViewModel);
    public top.jalrenia.app.business.task.diary.DiaryInfo getDiary() {
        return viewModel;
    }

}
