/*
 * RecyclerView adapter base in which each row is a data binding of layoutResId and bind fills it
 * from an item of type D. setItems replaces the list and animates the change with DiffUtil when
 * both the old and new lists are non-empty. Click and long-click callbacks receive the item and
 * its current position.
 */
package top.jalrenia.app.platform.base

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.annotation.LayoutRes
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

@Suppress("UNCHECKED_CAST")
abstract class BaseBindingAdapter<T : ViewDataBinding, D> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected val items = ArrayList<D>()
    var onItemClickListener: ((D, Int) -> Unit)? = null
    var onItemLongClickListener: ((D, Int) -> Unit)? = null
    /**
     * Built on first use; subclasses override createDiffCallback to match items by a key instead
     * of by identity.
     */
    private val diffCallback: DiffCallback<D> by lazy { createDiffCallback() }

    fun setItems(list: List<D>) {
        // With one side empty a diff adds nothing, so the list is swapped and fully redrawn.
        if (items.isEmpty() || list.isEmpty()) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
            return
        }

        // The diff runs synchronously on the calling thread and reads items while it still holds
        // the old list. Example with the default callback: old [A, B] and new [B, C] keeps B,
        // removes A and inserts C.
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = items.size

            override fun getNewListSize(): Int = list.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    diffCallback.areItemsTheSame(items[oldItemPosition], list[newItemPosition])

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    diffCallback.areContentsTheSame(items[oldItemPosition], list[newItemPosition])

        })

        // The list is replaced before the updates are dispatched, so the rebinds they trigger read
        // the new items.
        items.clear()
        items.addAll(list)
        result.dispatchUpdatesTo(this)
    }

    protected open fun createDiffCallback(): DiffCallback<D> {
        return object : DiffCallback<D> {
            // use === to compare object reference
            override fun areItemsTheSame(oldItem: D, newItem: D): Boolean = oldItem === newItem

            // use == to compare object value
            override fun areContentsTheSame(oldItem: D, newItem: D): Boolean = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<T>(LayoutInflater.from(parent.context), layoutResId(), parent, false)
        return BindingViewHolder(binding)
    }

    private inner class BindingViewHolder(val binding: T) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The position is read at click time, so it reflects moves made since binding; a row
            // being removed has none and its tap is dropped.
            val clickListener = View.OnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onItemClickListener?.invoke(items[adapterPosition], adapterPosition)
            }
            binding.root.setOnClickListener(clickListener)
            // The long-click handler is read once, when the holder is created, so it must be set
            // before rows exist; later changes don't reach holders already made.
            val longListener = onItemLongClickListener
            if (longListener != null) {
                binding.root.setOnLongClickListener(ItemLongClickListener(longListener))
            }
        }

        private inner class ItemLongClickListener(private val listener: (D, Int) -> Unit) : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // Returns true even when there is no position, so the long press is always
                // consumed and never also fires a click.
                if (adapterPosition != RecyclerView.NO_POSITION) listener(items[adapterPosition], adapterPosition)
                return true
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders made by onCreateViewHolder reach bind, which is what makes the cast to T
        // hold.
        if (holder is BaseBindingAdapter<*, *>.BindingViewHolder) {
            bind(holder.binding as T, items[position], position)
        }
    }

    abstract fun bind(binding: T, item: D, position: Int)

    @LayoutRes
    abstract fun layoutResId(): Int

    override fun getItemCount(): Int {
        return items.size
    }
}
