/*
 * Declares the shared state of image bindings that have a title and a click handler. The image
 * view supplied by a subclass is exposed as a public field, and the drawable, title and listener
 * are held in protected fields. Subclasses implement the three setters to store a value and
 * schedule a rebind. The getters read the fields directly, and mIcon has no getter here.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class ImageBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageView;
    // variables
    protected Drawable mIcon;
    protected String mTitle;
    protected View.OnClickListener mOnClick;

    protected ImageBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView imageView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }
    public abstract void setIcon(@Nullable Drawable Icon);
    public abstract void setTitle(@Nullable String Title);
    public abstract void setOnClick(@Nullable View.OnClickListener OnClick);
    public String getTitle() {
        return mTitle;
    }
    public View.OnClickListener getOnClick() {
        return mOnClick;
    }
}
