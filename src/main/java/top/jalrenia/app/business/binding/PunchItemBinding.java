/*
 * Abstract base for a punch-card item binding. Six views are public finals handed in by the
 * subclass constructor. Two variables, a TaskInfo model and a click listener for punching, are
 * held in protected fields. Subclasses implement both setters, and the getters only return the
 * fields, which stay null until a setter stores them.
 */
package top.jalrenia.app.business.binding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class PunchItemBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout titleContainer;
    @NonNull
    public final android.widget.ImageView punchIcon;
    @NonNull
    public final android.widget.LinearLayout daysContainer;
    @NonNull
    public final android.widget.LinearLayout extraContainer;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView timeText;
    // variables
    protected top.jalrenia.app.business.model.TaskInfo model;
    protected android.view.View.OnClickListener punchClickListener;

    protected PunchItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, int localFieldCount
        , android.widget.FrameLayout titleContainer
        , android.widget.ImageView punchIcon
        , android.widget.LinearLayout daysContainer
        , android.widget.LinearLayout extraContainer
        , android.widget.TextView statusText
        , android.widget.TextView timeText
    ) {
        // Each view is final and set only here, so the subclass must pass views from its binding
        // array in this parameter order.
        super(bindingComponent, root, localFieldCount);
        this.titleContainer = titleContainer;
        this.punchIcon = punchIcon;
        this.daysContainer = daysContainer;
        this.extraContainer = extraContainer;
        this.statusText = statusText;
        this.timeText = timeText;
    }

    public abstract void setModel(@Nullable top.jalrenia.app.business.model.TaskInfo model);

    public abstract void setOnPunchClickListener(@Nullable android.view.View.OnClickListener onPunchClickListener);
    public top.jalrenia.app.business.model.TaskInfo getModel() {
        return model;
    }
    public android.view.View.OnClickListener getOnPunchClickListener() {
        return punchClickListener;
    }

}
