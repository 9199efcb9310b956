package top.jalrenia.app.business.adapter

import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import top.jalrenia.app.business.R
import top.jalrenia.app.business.binding.PunchItemBinding
import top.jalrenia.app.business.model.TaskInfo

class TaskListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<TaskInfo>()

    /**
     * 用于通知 {@link Activity} 或 {@link Fragment} 处理对应事件动作
     * e.g. 长按事件
     */
    var onInteractionListener: OnTaskInteractionListener? = null

    val size: Int
        get() = items.size

    /**
     * 使用 {@link DiffUtil} 增量刷新数据
     *
     * @param newList 可以是数据刷新时传递的新数据集
     */
    fun updateList(newList: List<TaskInfo>) {
        // The callback holds items itself as the old list, so the diff must be computed before
        // items is cleared.
        val diffCallback = DiffCallback(items, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        items.addAll(newList)
        // Dispatched after the swap so getItemCount already reports the new size when RecyclerView
        // applies the updates.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<PunchItemBinding>(
            LayoutInflater.from(parent.context), R.layout.item_rv_task_list_home, parent, false)
        return TaskViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The cast holds because onCreateViewHolder always returns a TaskViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TaskViewHolder).bind(items[position])
    }

    interface OnTaskInteractionListener {
        fun onPunchClicked(task: TaskInfo)
        fun onTaskLongPressed(task: TaskInfo)
        fun onTaskClicked(task: TaskInfo)
    }

    // 内部类 封装 ViewHolder
    // 使用 inner 关键字，使 TaskViewHolder 可以访问外部类成员
    private inner class TaskViewHolder internal constructor(private val binding: PunchItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: TaskInfo) {
            binding.model = model
            // The punch button calls onPunchClicked, while a tap on the whole row calls
            // onTaskClicked.
            binding.onPunchClickListener = View.OnClickListener { onInteractionListener?.onPunchClicked(model) }
            binding.root.setOnLongClickListener {
                onInteractionListener?.onTaskLongPressed(model)
                // Returning true consumes the long press so the row's click is not also delivered.
                true
            }
            binding.root.setOnClickListener { onInteractionListener?.onTaskClicked(model) }
        }
    }

    private class DiffCallback internal constructor(
        private val oldList: List<TaskInfo>,
        private val newList: List<TaskInfo>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // 用于判断两个 item 是否代表同一个 item，该方法返回时，通常由 {@code id} 字段判断
            // 这里使用 taskId 作为唯一标识位
            return oldList[oldItemPosition].taskId == newList[newItemPosition].taskId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // 当 areItemsTheSame 方法返回 ｛@code false｝时，该方法不会被调用
            // 该方法在方法 areItemsTheSame 方法返回 ｛@code true｝的时候被调用
            // 该方法用于判断两个 item 之间的内容是否相同
            // 这里使用 equals 比较两个对象
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }
}
