/*
 * Drives a RecyclerView from a list of items, inflating one data-binding layout per row and
 * leaving subclasses to fill each binding in bindItem. submitList diffs the new list against the
 * current items, replaces them and sends the resulting change events. Each row holder reports taps
 * through itemClickListener with the item and its current position.
 */
package top.jalrenia.app.business.base

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.annotation.LayoutRes
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseBindingAdapter<T : ViewDataBinding, D> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the tapped item and its adapter position, and taps are ignored while it is null.
     */
    var itemClickListener: ((D, Int) -> Unit)? = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    abstract fun bindItem(binding: T, item: D, position: Int)

    protected val items: ArrayList<D> = ArrayList()

    fun submitList(list: List<D>) {
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // This compares identity, not equals, so an equal but separate instance counts as
                // a different item and is removed and inserted instead of updated.
                return items[oldItemPosition] === list[newItemPosition]
            }

            override fun getOldListSize(): Int {
                return this@BaseBindingAdapter.items.size
            }

            override fun getNewListSize(): Int {
                return list.size
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return this@BaseBindingAdapter.items[oldItemPosition] == list[newItemPosition]
            }
        })

        // The diff has to run before this replacement because its callback reads items as the old
        // list. Dispatching afterwards makes the notified changes match the new contents, and
        // addAll copies the elements, so later changes to the caller's list do not reach the
        // adapter.
        items.clear()
        items.addAll(list)

        result.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: T = DataBindingUtil.inflate(LayoutInflater.from(parent.context), getLayoutResId(), parent, false)

        return BindingViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseBindingAdapter<*, *>.BindingViewHolder) {
            // The unchecked cast holds because every holder comes from onCreateViewHolder, which
            // builds it from a T binding.
            val binding: T = holder.binding as T
            bindItem(binding, items[position], position)
        }
    }

    private inner class BindingViewHolder(val binding: T) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is set once per holder, so a recycled row keeps the same listener
            // through every bind.
            binding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Position is read at click time, so it reflects moves made after binding; a
                    // row being removed has none and its tap is dropped.
                    if (adapterPosition != RecyclerView.NO_POSITION) itemClickListener?.invoke(items[adapterPosition], adapterPosition)
                }
            })
        }

    }
}
