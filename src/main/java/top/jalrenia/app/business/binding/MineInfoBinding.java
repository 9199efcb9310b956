/*
 * Declares a layout binding that exposes a Guideline and a title TextView and keeps a
 * MineInfoViewModel in a protected field for subclasses to read. The subclass constructor resolves
 * both views and passes them in; setViewModel is abstract, and MineInfoBindingImpl's version
 * stores the model and requests a rebind.
 */
package top.jalrenia.app.business.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class MineInfoBinding extends ViewDataBinding {

    // variables
    protected top.jalrenia.app.business.vm.MineInfoViewModel viewModel;

    @NonNull
    public final android.support.constraint.Guideline guideLine;
    @NonNull
    public final android.widget.TextView titleText;

    protected MineInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.constraint.Guideline guideLine
        , android.widget.TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.guideLine = guideLine;
        this.titleText = titleText;
    }
    public abstract void setViewModel(@Nullable top.jalrenia.app.business.vm.MineInfoViewModel ViewModel);
}
