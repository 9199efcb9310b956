/*
 * Binds a task operation dialog made of a root layout and three included items for finishing,
 * pinning and deleting a task. The setters store the task or listener, mark a bit in dirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits. On a full invalidation
 * it sets the static icons, titles and click listeners, and whenever the task changes it
 * recomputes the pin item's title from the task's sort. Each item's click listener carries a fixed
 * index that onItemClick turns into an operation position for the dialog's listener.
 */
package top.jalrenia.app.business.binding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import top.jalrenia.app.business.R;
import top.jalrenia.app.business.listener.IndexedClickListener;
import top.jalrenia.app.business.ui.dialog.TaskListOperationDialog;

public class TaskListOperationBindingImpl extends TaskListOperationBinding implements IndexedClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    static {
        // Four bound slots: slot 0 is the root layout, and slots 1 to 3 are three inclusions of
        // the same item layout, which become finishedItem, topItem and deleteItem in that order.
        includes = new ViewDataBinding.IncludedLayouts(4);
        includes.setIncludes(0, new String[]{"item_dlg_task_list_operation", "item_dlg_task_list_operation",
                "item_dlg_task_list_operation"}, new int[]{1, 2, 3}, new int[]{R.layout.item_dlg_task_list_operation,
                R.layout.item_dlg_task_list_operation, R.layout.item_dlg_task_list_operation});
    }

    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @Nullable
    private final android.view.View.OnClickListener finishedClickListener;
    @Nullable
    private final android.view.View.OnClickListener topClickListener;
    @Nullable
    private final android.view.View.OnClickListener deleteClickListener;
    // views
    @Nullable
    private final top.jalrenia.app.business.binding.ImageBaseBinding finishedItem;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Nullable
    private final top.jalrenia.app.business.binding.ImageBaseBinding topItem;
    @Nullable
    private final top.jalrenia.app.business.binding.ImageBaseBinding deleteItem;

    // Dirty Flag
    private long dirtyFlags = -1L;

    public TaskListOperationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private TaskListOperationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are tracked (local field count 0), which is why onFieldChange has
        // no case to handle.
        super(bindingComponent, root, 0);
        this.finishedItem = (top.jalrenia.app.business.binding.ImageBaseBinding) bindings[1];
        setContainedBinding(this.finishedItem);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topItem = (top.jalrenia.app.business.binding.ImageBaseBinding) bindings[2];
        setContainedBinding(this.topItem);
        this.deleteItem = (top.jalrenia.app.business.binding.ImageBaseBinding) bindings[3];
        setContainedBinding(this.deleteItem);
        setRootTag(root);
        // listeners
        this.finishedClickListener = new IndexedClickListener(this, 1);
        this.topClickListener = new IndexedClickListener(this, 2);
        this.deleteClickListener = new IndexedClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits: 0x1 means the listener changed, 0x2 the task changed, 0x4 everything.
            // Assigning 0x4 instead of OR-ing is enough, because the 0x6 mask in executeBindings
            // also covers 0x4, so a full pass recomputes the title too.
            dirtyFlags = 0x4L;
        }
        finishedItem.invalidateAll();
        topItem.invalidateAll();
        deleteItem.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A rebind is pending if this binding has dirty bits or any included item still has
            // unexecuted bindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (finishedItem.hasPendingBindings()) {
            return true;
        }
        if (topItem.hasPendingBindings()) {
            return true;
        }
        if (deleteItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown variable ids return false, so the caller knows the variable does not belong to
        // this layout; the item variable is routed to setModel.
        if (top.jalrenia.app.business.BR.onOperation == variableId) {
            setOnOperation((TaskListOperationDialog.OnOperationListener) variable);
        } else if (top.jalrenia.app.business.BR.item == variableId) {
            setModel((top.jalrenia.app.business.model.TaskInfo) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setOnOperation(@Nullable TaskListOperationDialog.OnOperationListener onOperation) {
        this.onOperation = onOperation;
        synchronized (this) {
            // Only bit 0x1 is set, and executeBindings has no block for it alone, because the
            // listener is read at click time rather than bound into views.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(top.jalrenia.app.business.BR.onOperation);
        super.requestRebind();
    }

    @Override
    public void setModel(@Nullable top.jalrenia.app.business.model.TaskInfo model) {
        this.item = model;
        synchronized (this) {
            // Bit 0x2 makes the next executeBindings recompute the pin item's title from this
            // task.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(top.jalrenia.app.business.BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        finishedItem.setLifecycleOwner(lifecycleOwner);
        topItem.setLifecycleOwner(lifecycleOwner);
        deleteItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter running meanwhile marks
            // its bit for the following pass instead of having it lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean javaLangIntegerBoxedObjectNonNegative = false;
        top.jalrenia.app.business.ui.dialog.TaskListOperationDialog.OnOperationListener onOperation = this.onOperation;
        java.lang.String topItemTitleTopGetValue = null;
        int javaLangIntegerBoxedObjectSort = 0;
        top.jalrenia.app.business.model.TaskInfo item = this.item;

        // This block runs when the task changed or on a full invalidation. A null task leaves sort
        // at 0, so the title then follows IntChecks.isNonNegative(0).
        if ((dirtyFlags & 0x6L) != 0) {



                if (item != null) {
                    // read item.sort
                    javaLangIntegerBoxedObjectSort = item.getSort();
                }


                // read top.jalrenia.app.business.model.check.IntChecks.isNonNegative(item.sort)
                javaLangIntegerBoxedObjectNonNegative = top.jalrenia.app.business.model.check.IntChecks.isNonNegative(javaLangIntegerBoxedObjectSort);
            if((dirtyFlags & 0x6L) != 0) {
                if(javaLangIntegerBoxedObjectNonNegative) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read top.jalrenia.app.business.model.check.IntChecks.isNonNegative(item.sort) ? "取消置顶" : "置顶"
                topItemTitleTopGetValue = javaLangIntegerBoxedObjectNonNegative ? "取消置顶" : "置顶";
        }
        // Static content is applied only on a full invalidation (0x4), which the constructor
        // triggers; the pin item's title is left to the task-dependent block below.
        if ((dirtyFlags & 0x4L) != 0) {

            this.finishedItem.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_finished));
            this.finishedItem.setOnClick(this.finishedClickListener);
            this.finishedItem.setTitle("完成该目标");
            this.topItem.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_top));
            this.topItem.setOnClick(this.topClickListener);
            this.deleteItem.setIcon(getDrawableFromResource(getRoot(), R.drawable.ic_delete));
            this.deleteItem.setOnClick(this.deleteClickListener);
            this.deleteItem.setTitle("删除");
        }
        // Example: setModel sets 0x2, so only this block and the children's passes run. If
        // IntChecks.isNonNegative is true for the task's sort, the pin item reads 取消置顶, otherwise
        // 置顶. The icons set under 0x4 are left as they were.
        if ((dirtyFlags & 0x6L) != 0) {

            this.topItem.setTitle(topItemTitleTopGetValue);
        }
        // Executing the included bindings here applies the setter calls above to their views
        // within this same pass.
        executeBindingsOn(this.finishedItem);
        executeBindingsOn(this.topItem);
        executeBindingsOn(this.deleteItem);
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int arg0, android.view.View arg1) {
        // onOperation != null
        boolean onOperationJavaLangObjectNull = false;



        // Index 1, 2 or 3 from the IndexedClickListener maps to operation 0, 1 or 2 for the
        // finish, pin and delete items, and any other index does nothing. The listener is read at
        // click time, so a click with no listener set is ignored.
        switch(arg0) {
            case 1: {
                // onOperation
                top.jalrenia.app.business.ui.dialog.TaskListOperationDialog.OnOperationListener onOperation = this.onOperation;


                onOperationJavaLangObjectNull = (onOperation) != (null);
                if (onOperationJavaLangObjectNull) {


                    onOperation.onItemSelected(0);
                }
                break;
            }
            case 2: {
                // onOperation
                top.jalrenia.app.business.ui.dialog.TaskListOperationDialog.OnOperationListener onOperation = this.onOperation;


                onOperationJavaLangObjectNull = (onOperation) != (null);
                if (onOperationJavaLangObjectNull) {


                    onOperation.onItemSelected(1);
                }
                break;
            }
            case 3: {
                // onOperation
                top.jalrenia.app.business.ui.dialog.TaskListOperationDialog.OnOperationListener onOperation = this.onOperation;


                onOperationJavaLangObjectNull = (onOperation) != (null);
                if (onOperationJavaLangObjectNull) {


                    onOperation.onItemSelected(2);
                }
                break;
            }
        }
    }
}
