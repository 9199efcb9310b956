/*
 * Single-selection list of color strings. A tap on a row or a call to select moves the one checked
 * index, redraws the old and new rows through notifyItemChanged, and reports the chosen color to
 * listener.
 */
package top.jalrenia.app.business.adapter

import android.view.View
import top.jalrenia.app.business.R
import top.jalrenia.app.platform.base.BaseBindingAdapter
import top.jalrenia.app.business.binding.SelectBaseBinding

class ColorListAdapter : BaseBindingAdapter<SelectBaseBinding, String>() {

    /**
     * -1 means no row is checked yet, and bind compares each position against it.
     */
    private var selectedIndex = -1

    private fun selectPosition(position: Int) {
        // Reselecting the current row returns early, so the listener is not notified twice for the
        // same color.
        if (selectedIndex == position) {
            return
        }
        val oldIndex = selectedIndex
        selectedIndex = position
        notifyItemChanged(oldIndex)
        notifyItemChanged(selectedIndex)
        listener?.onColorSelect(items[selectedIndex])
    }

    override fun layoutResId() = R.layout.item_rv_color_list

    fun select(item: String) {
        items.forEachIndexed { index, color ->
            if (color == item) {
                selectPosition(index)
                return
            }
        }
    }

    var listener: OnColorSelectListener? = null

    override fun bind(binding: SelectBaseBinding, data: String, position: Int) {
        binding.checked = selectedIndex == position
        binding.title = data
        binding.onSelectListener = View.OnClickListener { selectPosition(position) }
    }

    interface OnColorSelectListener {
        fun onColorSelect(color: String)
    }
}
