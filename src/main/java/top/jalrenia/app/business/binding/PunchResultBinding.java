/*
 * Abstract base for a punch result screen binding. Eleven views are public finals handed in
 * through the constructor, among them an app bar, a toolbar, a note input, background, mask and
 * barcode images, and a share bar. One PunchResultViewModel variable is kept in a protected field.
 * Subclasses implement setViewModel, and getViewModel only returns that field, which is null until
 * it is assigned.
 */
package top.jalrenia.app.business.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class PunchResultBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.support.design.widget.AppBarLayout appBar;
    @NonNull
    public final android.support.constraint.ConstraintLayout barcodeLayout;
    @NonNull
    public final android.widget.FrameLayout contentContainer;
    @NonNull
    public final top.jalrenia.app.business.ui.MultiLineEditText noteInput;
    @NonNull
    public final android.widget.ImageView ivBackground;
    @NonNull
    public final android.widget.ImageView ivBarcode;
    @NonNull
    public final android.widget.ImageView ivMask;
    @NonNull
    public final android.widget.LinearLayout shareBar;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView appNameText;
    @NonNull
    public final android.widget.TextView barcodeTipText;
    // variables
    protected top.jalrenia.app.business.punch.vm.PunchResultViewModel viewModel;

    protected PunchResultBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.support.design.widget.AppBarLayout appBar
        , android.support.constraint.ConstraintLayout barcodeLayout
        , android.widget.FrameLayout contentContainer
        , top.jalrenia.app.business.ui.MultiLineEditText noteInput
        , android.widget.ImageView ivBackground
        , android.widget.ImageView ivBarcode
        , android.widget.ImageView ivMask
        , android.widget.LinearLayout shareBar
        , android.support.v7.widget.Toolbar toolbar
        , android.widget.TextView appNameText
        , android.widget.TextView barcodeTipText
    ) {
        // localFieldCount goes to the base class as the number of observable slots. The views are
        // stored unchanged, so callers reach them directly as fields without lookups.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.barcodeLayout = barcodeLayout;
        this.contentContainer = contentContainer;
        this.noteInput = noteInput;
        this.ivBackground = ivBackground;
        this.ivBarcode = ivBarcode;
        this.ivMask = ivMask;
        this.shareBar = shareBar;
        this.toolbar = toolbar;
        this.appNameText = appNameText;
        this.barcodeTipText = barcodeTipText;
    }

    public abstract void setViewModel(@Nullable top.jalrenia.app.business.punch.vm.PunchResultViewModel viewModel);
    /**
     * Returns whatever was last stored, which is null before any setViewModel call.
     */
    public top.jalrenia.app.business.punch.vm.PunchResultViewModel getViewModel() {
        return viewModel;
    }

}
