/*
 * Shows task items in a list and tracks which are selected by flipping each model's isSelected
 * flag on click. In SINGLE mode a click also clears every other selected row; in MULTI mode rows
 * toggle independently. getSelectedIds later reads the flags back, so the selection lives in the
 * models, not in the adapter.
 */
package top.jalrenia.widget.adapter

import top.jalrenia.app.platform.image.ImageLoader
import top.jalrenia.app.platform.base.BaseBindingAdapter
import top.jalrenia.widget.R
import top.jalrenia.widget.databinding.TaskItemBinding
import top.jalrenia.widget.model.TaskItemModel

class TaskSelectionAdapter : BaseBindingAdapter<TaskItemBinding, TaskItemModel>() {
    private var selectionMode = SelectionMode.SINGLE

    enum class SelectionMode {
        SINGLE,
        MULTI
    }

    init {
        // Every item click is routed to toggleSelection, so selection works with no setup by the
        // caller.
        onItemClickListener = { model, position ->
            toggleSelection(model, position)
        }
    }

    /**
     * Example in SINGLE mode with rows 0 to 2 and row 0 selected: clicking row 2 clears and
     * redraws row 0, then selects row 2. Clicking the selected row again just deselects it, so
     * zero selections are possible.
     */
    private fun toggleSelection(model: TaskItemModel, position: Int) {

        if (getSelectionMode() == SelectionMode.SINGLE) {
            // 取消其他的勾选
            items.forEachIndexed { index, taskItemModel ->
                if (index != position) {
                    // Only rows that were selected are redrawn, which avoids refreshing the whole
                    // list.
                    if (taskItemModel.isSelected) {
                        taskItemModel.isSelected = false
                        notifyItemChanged(index)
                    }
                }
            }
        }

        // 标记或取消标记
        model.isSelected = !model.isSelected
        notifyItemChanged(position)
    }

    fun setSelectionMode(mode: SelectionMode) {
        selectionMode = mode
    }

    fun getSelectionMode() = selectionMode

    /**
     * Returns ids in list order, and an empty list when nothing is selected.
     */
    fun getSelectedIds(): MutableList<Long> {
        val selectedList = mutableListOf<Long>()
        items.forEach { if (it.isSelected) selectedList.add(it.id) }
        return selectedList
    }

    override fun bind(binding: TaskItemBinding, data: TaskItemModel, position: Int) {
        binding.item = data

        // An empty cover falls back to the bundled placeholder image instead of calling the
        // loader.
        if (data.cover.isNotEmpty()) {
            ImageLoader.getInstance().load(data.cover, binding.thumbnail, 12)
        } else {
            binding.thumbnail.setImageResource(R.drawable.widget_no_picture)
        }
    }

    override fun layoutResId(): Int = R.layout.layout_task_list_section
}
