/*
 * Turns an inflated view and its layout resource id into the matching generated ViewDataBinding,
 * after checking that the view's tag names the same layout. The static layoutIds table is filled
 * once when the class loads and is only read afterwards, by getDataBinder and getLayoutId.
 * getLayoutId works the other way, from a root tag back to a resource id, by reading a field of
 * R.layout through reflection. convertBrIdToString does a similar reflective scan of BR, and
 * collectDependencies hands the framework one further mapper from the base adapters library. The
 * multi-view getDataBinder never builds a binding: it only checks a tag or returns null.
 */
package top.jalrenia.app.business;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import top.jalrenia.app.business.binding.AboutBindingImpl;
import top.jalrenia.app.business.binding.AvatarItemBinding;
import top.jalrenia.app.business.binding.CardImageBinding;
import top.jalrenia.app.business.binding.CommonDialogBinding;
import top.jalrenia.app.business.binding.ContentTaskEditBindingImpl;
import top.jalrenia.app.business.binding.ContentTaskViewCardListBindingImpl;
import top.jalrenia.app.business.binding.DiaryItemBinding;
import top.jalrenia.app.business.binding.DonateBindingImpl;
import top.jalrenia.app.business.binding.DualTextBindingImpl;
import top.jalrenia.app.business.binding.FragmentDataBinding;
import top.jalrenia.app.business.binding.FragmentDiaryListBinding;
import top.jalrenia.app.business.binding.FragmentHomeBinding;
import top.jalrenia.app.business.binding.FragmentMineBinding;
import top.jalrenia.app.business.binding.IconItemBinding;
import top.jalrenia.app.business.binding.ItemDlgTaskListOperationBindingImpl;
import top.jalrenia.app.business.binding.MineInfoBindingImpl;
import top.jalrenia.app.business.binding.MineStatsBindingImpl;
import top.jalrenia.app.business.binding.OnlinePayBindingImpl;
import top.jalrenia.app.business.binding.OnlinePayingTipBindingImpl;
import top.jalrenia.app.business.binding.PunchItemBindingImpl;
import top.jalrenia.app.business.binding.PunchNowBindingImpl;
import top.jalrenia.app.business.binding.PunchResultBindingImpl;
import top.jalrenia.app.business.binding.SelectableItemBinding;
import top.jalrenia.app.business.binding.StyleListBindingImpl;
import top.jalrenia.app.business.binding.TaskDetailBindingImpl;
import top.jalrenia.app.business.binding.TaskEditBinding;
import top.jalrenia.app.business.binding.TaskFinishedBindingImpl;
import top.jalrenia.app.business.binding.TaskListBindingImpl;
import top.jalrenia.app.business.binding.TaskListOperationBindingImpl;
import top.jalrenia.app.business.databinding.FinishedTaskListBinding;
import top.jalrenia.app.business.databinding.TaskItemBinding;

/**
 * Maps layout resource ids to binding classes. Each layout gets a small index from 1 to 31, and
 * the switch in getDataBinder turns that index into a binding. Adding a layout therefore means one
 * put in the static block and one matching case.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The capacity of 31 equals the number of entries, so the array doesn't grow while the static
     * block runs.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(31);

    static {
        // Each index here must match the case label in getDataBinder for the same layout; a put
        // with a repeated layout key would overwrite the earlier index instead of adding a second
        // entry.
        layoutIds.put(R.layout.activity_about, 1);
        layoutIds.put(R.layout.activity_donate, 2);
        layoutIds.put(R.layout.activity_punch_image_pick, 3);
        layoutIds.put(R.layout.activity_punch_result, 4);
        layoutIds.put(R.layout.activity_task_edit, 5);
        layoutIds.put(R.layout.content_task_edit, 6);
        layoutIds.put(R.layout.content_task_view_card_list, 7);
        layoutIds.put(R.layout.dlg_common_dialog, 8);
        layoutIds.put(R.layout.dlg_online_pay_bottom, 9);
        layoutIds.put(R.layout.dlg_online_paying_tip, 10);
        layoutIds.put(R.layout.dlg_punch_now, 11);
        layoutIds.put(R.layout.dlg_task_finished, 12);
        layoutIds.put(R.layout.dlg_task_list_operation, 13);
        layoutIds.put(R.layout.fragment_data, 14);
        layoutIds.put(R.layout.fragment_diary_list, 15);
        layoutIds.put(R.layout.fragment_home, 16);
        layoutIds.put(R.layout.fragment_mine, 17);
        layoutIds.put(R.layout.fragment_mine_info, 18);
        layoutIds.put(R.layout.fragment_mine_tap_login, 19);
        layoutIds.put(R.layout.fragment_task_view, 20);
        layoutIds.put(R.layout.include_home_task_list_count_not_synced, 21);
        layoutIds.put(R.layout.item_diary_list_item, 22);
        layoutIds.put(R.layout.item_dlg_task_list_operation, 23);
        layoutIds.put(R.layout.item_donate_money, 24);
        layoutIds.put(R.layout.item_rv_color_list, 25);
        layoutIds.put(R.layout.item_rv_punch_style_list, 26);
        layoutIds.put(R.layout.item_rv_quick_task, 27);
        layoutIds.put(R.layout.item_rv_task_list_home, 28);
        layoutIds.put(R.layout.ui_date_view, 29);
        // The last two entries bind to classes from the databinding subpackage rather than
        // binding; an index reused here would send two layouts into one case and fail the tag
        // check for one of them.
        layoutIds.put(R.layout.activity_finished_task_list, 30);
        layoutIds.put(R.layout.item_finished_task_list, 31);
    }

    /**
     * Builds the binding for a single root view: the layout id picks an index, the index picks a
     * case, and the case checks the tag before calling the binding's constructor. A layout outside
     * the table yields null, while a known layout with a missing or wrong tag throws, so a
     * mismatched view fails loudly instead of getting a binding of the wrong type.
     */
    @Override // android.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a key that was never put, so any layout not in the
        // table gives id 0 and goes straight to the final return null.
        int id = layoutIds.get(layoutId);
        if (id > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                // A known layout whose root view has no tag is rejected before the switch, so each
                // case can rely on a non-null tag.
                throw new RuntimeException("view must have a tag");
            }
            // There is no default; the table holds only indexes 1 to 31 and each has a case, and
            // every case ends in a return or a throw, so none falls through into the next.
            switch (id) {
                case 1:
                    // equals is called on the literal, so a tag that is not a String, or one
                    // naming another layout or ending in a suffix other than _0, fails. For
                    // example, a view tagged layout/activity_about_0 passed with
                    // R.layout.activity_about gets an AboutBindingImpl; the same view passed with
                    // another table layout id lands in that case and throws.
                    if ("layout/activity_about_0".equals(tag)) {
                        return new AboutBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_donate_0".equals(tag)) {
                        return new DonateBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_donate is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_punch_image_pick_0".equals(tag)) {
                        // Binding class names don't follow layout names here:
                        // activity_punch_image_pick builds StyleListBindingImpl, so renaming
                        // either side means editing this case by hand.
                        return new StyleListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_punch_image_pick is invalid. Received: " + tag);
                case 4:
                    if ("layout/activity_punch_result_0".equals(tag)) {
                        return new PunchResultBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_punch_result is invalid. Received: " + tag);
                case 5:
                    if ("layout/activity_task_edit_0".equals(tag)) {
                        return new TaskEditBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_task_edit is invalid. Received: " + tag);
                case 6:
                    if ("layout/content_task_edit_0".equals(tag)) {
                        return new ContentTaskEditBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for content_task_edit is invalid. Received: " + tag);
                case 7:
                    if ("layout/content_task_view_card_list_0".equals(tag)) {
                        // content_task_view_card_list pairs with ContentTaskViewCardListBindingImpl,
                        // while fragment_task_view in case 20 uses TaskDetailBindingImpl. Swapping
                        // them gives views the wrong binding type.
                        return new ContentTaskViewCardListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for content_task_view_card_list is invalid. Received: " + tag);
                case 8:
                    if ("layout/dlg_common_dialog_0".equals(tag)) {
                        return new CommonDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dlg_common_dialog is invalid. Received: " + tag);
                case 9:
                    if ("layout/dlg_online_pay_bottom_0".equals(tag)) {
                        return new OnlinePayBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dlg_online_pay_bottom is invalid. Received: " + tag);
                case 10:
                    if ("layout/dlg_online_paying_tip_0".equals(tag)) {
                        return new OnlinePayingTipBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dlg_online_paying_tip is invalid. Received: " + tag);
                case 11:
                    if ("layout/dlg_punch_now_0".equals(tag)) {
                        return new PunchNowBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dlg_punch_now is invalid. Received: " + tag);
                case 12:
                    if ("layout/dlg_task_finished_0".equals(tag)) {
                        return new TaskFinishedBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dlg_task_finished is invalid. Received: " + tag);
                case 13:
                    if ("layout/dlg_task_list_operation_0".equals(tag)) {
                        return new TaskListOperationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dlg_task_list_operation is invalid. Received: " + tag);
                case 14:
                    if ("layout/fragment_data_0".equals(tag)) {
                        return new FragmentDataBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_data is invalid. Received: " + tag);
                case 15:
                    if ("layout/fragment_diary_list_0".equals(tag)) {
                        return new FragmentDiaryListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_diary_list is invalid. Received: " + tag);
                case 16:
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                case 17:
                    if ("layout/fragment_mine_0".equals(tag)) {
                        return new FragmentMineBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
                case 18:
                    if ("layout/fragment_mine_info_0".equals(tag)) {
                        // fragment_mine_info builds MineStatsBindingImpl, while
                        // fragment_mine_tap_login in the next case builds MineInfoBindingImpl, so
                        // the Info in the layout name and in the class name don't line up.
                        return new MineStatsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine_info is invalid. Received: " + tag);
                case 19:
                    if ("layout/fragment_mine_tap_login_0".equals(tag)) {
                        return new MineInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine_tap_login is invalid. Received: " + tag);
                case 20:
                    if ("layout/fragment_task_view_0".equals(tag)) {
                        return new TaskDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_task_view is invalid. Received: " + tag);
                case 21:
                    if ("layout/include_home_task_list_count_not_synced_0".equals(tag)) {
                        return new TaskListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_home_task_list_count_not_synced is invalid. Received: " + tag);
                case 22:
                    if ("layout/item_diary_list_item_0".equals(tag)) {
                        return new DiaryItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_diary_list_item is invalid. Received: " + tag);
                case 23:
                    if ("layout/item_dlg_task_list_operation_0".equals(tag)) {
                        // item_dlg_task_list_operation pairs with ItemDlgTaskListOperationBindingImpl,
                        // which is unrelated to the TaskListOperationBindingImpl used for
                        // dlg_task_list_operation in case 13.
                        return new ItemDlgTaskListOperationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_dlg_task_list_operation is invalid. Received: " + tag);
                case 24:
                    if ("layout/item_donate_money_0".equals(tag)) {
                        // Cases 24 to 29 build classes named for their role rather than their
                        // layout, such as item_rv_color_list to AvatarItemBinding, so these cases
                        // are what tie each layout to its class.
                        return new SelectableItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_donate_money is invalid. Received: " + tag);
                case 25:
                    if ("layout/item_rv_color_list_0".equals(tag)) {
                        return new AvatarItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_rv_color_list is invalid. Received: " + tag);
                case 26:
                    if ("layout/item_rv_punch_style_list_0".equals(tag)) {
                        return new CardImageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_rv_punch_style_list is invalid. Received: " + tag);
                case 27:
                    if ("layout/item_rv_quick_task_0".equals(tag)) {
                        return new IconItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_rv_quick_task is invalid. Received: " + tag);
                case 28:
                    if ("layout/item_rv_task_list_home_0".equals(tag)) {
                        return new PunchItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_rv_task_list_home is invalid. Received: " + tag);
                case 29:
                    if ("layout/ui_date_view_0".equals(tag)) {
                        return new DualTextBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_date_view is invalid. Received: " + tag);
                case 30:
                    if ("layout/activity_finished_task_list_0".equals(tag)) {
                        return new FinishedTaskListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_finished_task_list is invalid. Received: " + tag);
                case 31:
                    if ("layout/item_finished_task_list_0".equals(tag)) {
                        return new TaskItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_finished_task_list is invalid. Received: " + tag);
            }
        }
        // Reached only when the layout is absent from the table; null tells the caller this mapper
        // has no binding for that id.
        return null;
    }

    /**
     * The null or empty check comes first so views[0] is never read from an empty array. After it,
     * a known layout with an untagged first view throws and every other path returns null, so none
     * of the 31 layouts gets a binding through this method.
     */
    @Override // android.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int id = layoutIds.get(layoutId);
        // Only the first view's tag is looked at; the other views are neither read nor checked.
        if (id > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // android.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        // A root tag reads "layout/<name>_0". 0 stands for a tag of no layout in the table.
        try {
            // substring drops the 7-character layout/ prefix and the 2-character _0 suffix:
            // layout/fragment_home_0 has length 22, so substring(7, 20) gives fragment_home, and
            // getInt(null) reads the static R.layout.fragment_home.
            int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // A name that exists in R.layout but was never put in layoutIds reads as 0 from the
            // table, so this method returns only ids that getDataBinder can handle.
            return layoutIds.get(layoutId) > 0 ? layoutId : 0;
        } catch (Exception e) {
            // Catching Exception covers a null tag, a tag too short to hold a name between prefix
            // and suffix, and a name with no field in R.layout; each of these maps to 0.
            return 0;
        }
    }

    /**
     * Scans every public field of BR and returns the name of the first whose int value equals
     * localId, or null when none does. Nothing is cached, so each call repeats the full reflective
     * scan.
     */
    @Override // android.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        for (java.lang.reflect.Field field : BR.class.getFields()) {
            try {
                if (field.getInt(null) == localId) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // An IllegalAccessException on any field ends the whole scan with null instead of
                // moving on to the remaining fields.
                return null;
            }
        }
        return null;
    }

    /**
     * Each call returns a new single-element list holding a new instance of the base adapters
     * library's mapper; the capacity of 1 matches the one add.
     */
    @Override // android.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
