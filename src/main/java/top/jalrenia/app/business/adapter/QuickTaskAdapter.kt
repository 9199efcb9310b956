/*
 * Shows QuickTaskItem entries with the item_rv_quick_task layout and binds each item to the row's
 * icon. A tap on the whole row is forwarded to listener, and with no listener set the tap does
 * nothing.
 */
package top.jalrenia.app.business.adapter

import top.jalrenia.app.business.R
import top.jalrenia.app.platform.base.BaseBindingAdapter
import top.jalrenia.app.business.binding.IconBaseBinding
import top.jalrenia.app.business.model.QuickTaskItem

class QuickTaskAdapter : BaseBindingAdapter<IconBaseBinding, QuickTaskItem>() {
    override fun layoutResId(): Int = R.layout.item_rv_quick_task

    override fun bind(binding: IconBaseBinding, data: QuickTaskItem, position: Int) {
        binding.icon = data
        binding.root.setOnClickListener {
            listener?.onTaskClick(data)
        }
    }



    var listener: OnTaskClickListener? = null

    interface OnTaskClickListener {
        fun onTaskClick(item: QuickTaskItem)
    }

}
