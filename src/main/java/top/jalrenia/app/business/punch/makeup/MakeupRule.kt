/*
 * Links make-up rules into a chain. build joins them in argument order and returns the first rule.
 * accepts then asks each rule's canMakeup in turn and stops at the first yes.
 */
package top.jalrenia.app.business.punch.makeup

abstract class MakeupRule {

    private var next: MakeupRule? = null

    /**
     * 遍历所有节点
     */
    fun forEach(action: (MakeupRule) -> Unit) {
        var iter: MakeupRule? = this
        while (iter != null) {
            action.invoke(iter)
            iter = iter.next
        }
    }

    /**
     * 是否接受 targetTime 时刻（当天）的补签操作
     */
    fun accepts(taskId: Long, targetTime: Long): Boolean {
        if (canMakeup(taskId, targetTime)) return true

        // The result is false only when every rule from here to the tail declines.
        return next?.accepts(taskId, targetTime) ?: false
    }

    protected abstract fun canMakeup(taskId: Long, targetTime: Long): Boolean

    open fun getDescription(): String {
        return ""
    }

    companion object {
        fun build(vararg chain: MakeupRule): MakeupRule {
            if (chain.isEmpty()) throw IllegalArgumentException("至少需要一个链结点")

            val head = chain[0]
            var iter = head
            var count = 0
            // Each rule's next is set to the following argument: for build(a, b, c), a.next = b
            // and b.next = c. The last rule, c, keeps whatever next it already had.
            while (iter != null && ++count >= 0 && count < chain.size) {
                iter.next = chain[count]
                iter = iter.next!!
            }
            return head
        }
    }
}
