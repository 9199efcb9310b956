/*
 * Declares two more bindable variables, selected and typeText, on top of ImageBaseBinding.
 * Subclasses implement the setters, while the getters here only return the protected fields.
 */
package top.jalrenia.app.business.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.Nullable;
import android.view.View;

import top.jalrenia.app.business.binding.ImageBaseBinding;

/**
 * An operation row: besides the icon, title and click of ImageBaseBinding it shows a type text
 * and a selected state.
 */
public abstract class ItemDlgTaskListOperationBinding extends ImageBaseBinding {
    // variables
    protected Boolean mSelected;
    protected String mTypeText;

    protected ItemDlgTaskListOperationBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView imageView
        ) {
        super(bindingComponent, root, localFieldCount, imageView);
    }
    public abstract void setSelected(@Nullable Boolean Selected);
    public abstract void setTypeText(@Nullable String TypeText);
    /**
     * Both fields start null, so the getters return null until a subclass setter stores a value.
     */
    public Boolean getSelected() {
        return mSelected;
    }
    public String getTypeText() {
        return mTypeText;
    }
}
