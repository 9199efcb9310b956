/*
 * Holds only the image view, for layouts with no variables, and passes everything else to
 * ViewDataBinding; CardImageBinding supplies the view it finds by id.
 */
package top.jalrenia.app.business.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class ImageOnlyBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView imageView;

    protected ImageOnlyBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView imageView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }
}
