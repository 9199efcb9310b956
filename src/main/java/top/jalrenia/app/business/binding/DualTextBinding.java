/*
 * Abstract base for a two-line text binding. It holds the title and subtitle TextViews as public
 * finals supplied by the subclass, plus two String variables. Subclasses implement the setters,
 * and the getters return the stored values.
 */
package top.jalrenia.app.business.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class DualTextBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView subtitleView;
    // variables
    protected String title;
    protected String subtitle;

    protected DualTextBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.widget.TextView titleView
        , android.widget.TextView subtitleView
    ) {
        // localFieldCount is the number of observable slots that the subclass reserves.
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setTitle(@Nullable String title);
    public abstract void setSubtitle(@Nullable String subtitle);
    public String getTitle() {
        return title;
    }
    public String getSubtitle() {
        return subtitle;
    }

}
