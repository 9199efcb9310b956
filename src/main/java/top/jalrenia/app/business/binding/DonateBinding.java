/*
 * Abstract base for a donate screen binding that keeps one DonateViewModel variable. Subclasses
 * implement setViewModel and assign the protected field, which getViewModel returns as it is, or
 * null before any assignment.
 */
package top.jalrenia.app.business.binding;

import android.support.annotation.Nullable;

public abstract class DonateBinding extends android.databinding.ViewDataBinding {
    // variables
    protected top.jalrenia.app.business.setting.donate.DonateViewModel viewModel;

    protected DonateBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable top.jalrenia.app.business.setting.donate.DonateViewModel viewModel);
    public top.jalrenia.app.business.setting.donate.DonateViewModel getViewModel() {
        return viewModel;
    }

}
