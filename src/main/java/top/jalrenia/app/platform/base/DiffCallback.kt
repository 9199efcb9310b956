/*
 * Two comparisons for diffing lists: whether two entries are the same item, then whether it looks
 * the same.
 */
package top.jalrenia.app.platform.base

interface DiffCallback<D> {

    fun areItemsTheSame(oldItem: D, newItem: D): Boolean

    fun areContentsTheSame(oldItem: D, newItem: D): Boolean
}
