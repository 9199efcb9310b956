package top.jalrenia.app.business.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Base for the punch result screen. It exposes eleven views, including three image views and the
 * note input, and holds the result view model for the subclass to bind.
 */
public abstract class PunchResultBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.support.design.widget.AppBarLayout appBar;
    @NonNull
    public final android.support.constraint.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.FrameLayout contentContainer;
    @NonNull
    public final top.jalrenia.app.business.ui.MultiLineEditText noteInput;
    @NonNull
    public final android.widget.ImageView imageView1;
    @NonNull
    public final android.widget.ImageView imageView2;
    @NonNull
    public final android.widget.ImageView imageView3;
    @NonNull
    public final android.widget.LinearLayout tagContainer;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView dateText;
    // variables
    protected top.jalrenia.app.business.punch.vm.PunchResultViewModel viewModel;

    /**
     * Views are stored in parameter order. The three ImageViews and the two TextViews share types,
     * so a swapped argument compiles but exposes the wrong view.
     */
    protected PunchResultBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.support.design.widget.AppBarLayout appBar
        , android.support.constraint.ConstraintLayout rootLayout
        , android.widget.FrameLayout contentContainer
        , top.jalrenia.app.business.ui.MultiLineEditText noteInput
        , android.widget.ImageView imageView1
        , android.widget.ImageView imageView2
        , android.widget.ImageView imageView3
        , android.widget.LinearLayout tagContainer
        , android.support.v7.widget.Toolbar toolbar
        , android.widget.TextView titleText
        , android.widget.TextView dateText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.rootLayout = rootLayout;
        this.contentContainer = contentContainer;
        this.noteInput = noteInput;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.tagContainer = tagContainer;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.dateText = dateText;
    }

    /**
     * Accepts null for the view model.
     */
    public abstract void setViewModel(@Nullable top.jalrenia.app.business.punch.vm.PunchResultViewModel viewModel);
    public top.jalrenia.app.business.punch.vm.PunchResultViewModel getViewModel() {
        return viewModel;
    }

}
