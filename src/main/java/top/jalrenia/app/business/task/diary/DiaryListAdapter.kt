/*
 * Shows paged diary entries in a RecyclerView. Each row inflates item_diary_list_item through data
 * binding and hands its DiaryInfo to the layout. The diff callback treats entries with the same id
 * as the same row and redraws a row only when any field differs, using the data class's generated
 * equality.
 */
package top.jalrenia.app.business.task.diary

import android.arch.paging.PagedListAdapter
import android.databinding.DataBindingUtil
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import top.jalrenia.app.business.R
import top.jalrenia.app.business.binding.DiaryBinding

class DiaryListAdapter : PagedListAdapter<DiaryInfo, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<DiaryInfo>() {
            override fun areItemsTheSame(oldItem: DiaryInfo, newItem: DiaryInfo): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: DiaryInfo, newItem: DiaryInfo): Boolean {
                return oldItem == newItem
            }
        }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<DiaryBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_diary_list_item,
                parent,
                false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so this check passes. getItem may return
        // null, and bind hands that null to the binding unchanged.
        if (holder is Holder) {
            holder.bind(getItem(position))
        }
    }

    class Holder(private val binding: DiaryBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(info: DiaryInfo?) {
            binding.diary = info
        }
    }
}
