/*
 * Data-binding base class for a dialog layout with title, content, confirm and cancel text views,
 * whose references the constructor fixes. getViewModel only returns mViewModel; the abstract
 * setViewModel is left to subclasses, which can assign that protected field.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import top.jalrenia.app.business.vm.CommonDialogViewModel;

public abstract class CommonDialogBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView confirmView;
    @NonNull
    public final TextView cancelView;
    @NonNull
    public final TextView contentView;

    /**
     * The views come from the caller, and the cancel argument is stored as cancelView.
     */
    protected CommonDialogBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, TextView titleView, TextView confirmView, TextView cancel, TextView contentView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.confirmView = confirmView;
        this.cancelView = cancel;
        this.contentView = contentView;
    }

    /**
     * This stays null until a subclass assigns it, so getViewModel may return null.
     */
    protected CommonDialogViewModel mViewModel;

    /**
     * The view model argument may be null, as its annotation allows.
     */
    public abstract void setViewModel(@Nullable CommonDialogViewModel viewModel);
    public CommonDialogViewModel getViewModel() {
        return mViewModel;
    }

}
