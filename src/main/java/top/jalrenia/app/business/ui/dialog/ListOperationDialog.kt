/*
 * Builds a bottom sheet of tappable rows from entries queued with addItem: each entry becomes one
 * inflated row in a vertical layout, and tapping a row runs that entry's listener and then closes
 * the sheet. Entries are used up when the view is built, so every addItem call must come before
 * the sheet is shown.
 */
package top.jalrenia.app.business.ui.dialog

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import top.jalrenia.app.business.R
import top.jalrenia.app.business.databinding.ItemDlgTaskListOperationBinding
import top.jalrenia.app.platform.base.BaseBottomSheetDialog
import top.jalrenia.app.platform.utils.AppUtils

class ListOperationDialog : BaseBottomSheetDialog() {
    /**
     * Pending rows: addItem fills this and onCreateView empties it, so a view built again later
     * starts with no rows.
     */
    private val items = mutableListOf<OperationItem>()

    private class OperationItem(
            val iconRes: Int,
            val title: String,
            val listener: View.OnClickListener
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val containerLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        // The inflate call itself attaches each row to containerLayout, because attachToRoot is
        // true, and rows appear in addItem order.
        items.forEach { item ->
            DataBindingUtil.inflate<ItemDlgTaskListOperationBinding>(inflater,
                    R.layout.item_dlg_task_list_operation, containerLayout, true)
                    .apply {
                        title = item.title
                        selected = false
                        setIcon(AppUtils.getDrawable(item.iconRes))
                        // The caller's listener runs first and the sheet then closes, whatever
                        // that listener did.
                        onClick = View.OnClickListener {
                            item.listener.onClick(it)
                            dismiss()
                        }
                    }
        }
        items.clear()
        return containerLayout
    }

    fun addItem(iconRes: Int, title: String, listener: View.OnClickListener) {
        items += OperationItem(iconRes, title, listener)
    }

}
