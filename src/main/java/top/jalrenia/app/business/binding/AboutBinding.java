/*
 * Holds the toolbar and the name and version text views of an about screen, plus slots for a view
 * model and an update-click listener that an implementing binding fills through the two abstract
 * setters. Subclasses pass the views in through the constructor, and getViewModel only returns
 * whatever the setter last stored.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import top.jalrenia.app.business.setting.about.AboutViewModel;

public abstract class AboutBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView nameText;
    protected AboutViewModel viewModel;
    /**
     * Set only by the implementing class's setter; this class just holds it for that class.
     */
    protected View.OnClickListener onUpdateClickListener;

    protected AboutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , Toolbar toolbar
        , TextView nameText
        , TextView versionText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.nameText = nameText;
        this.versionText = versionText;
    }

    public AboutViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable top.jalrenia.app.business.setting.about.AboutViewModel viewModel);
    public abstract void setOnUpdateClickListener(@Nullable View.OnClickListener updateClickListener);

}
