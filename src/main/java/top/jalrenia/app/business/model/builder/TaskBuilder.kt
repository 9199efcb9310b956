/*
 * Assembles a new TaskModel through chained setters that all write into one instance and return
 * the builder. build fills defaults and returns that same instance, not a copy, so building twice
 * or setting after build changes the object already handed out. There is no taskId setter and the
 * model starts with a null key, so every build gets a generated id. Nothing sets deletedFlag, so
 * built tasks start at 0.
 */
package top.jalrenia.app.business.model.builder

import com.meituan.android.time.SntpClock
import top.jalrenia.app.business.logic.SerialNumberGenerator
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.sync.model.SyncState

class TaskBuilder {

    private val product = TaskModel()

    fun name(name: String): TaskBuilder {
        product.name = name
        return this
    }

    fun desc(desc: String): TaskBuilder {
        product.desc = desc
        return this
    }

    fun createdAt(createdAt: Long): TaskBuilder {
        product.createdAt = createdAt
        return this
    }

    fun updatedAt(updatedAt: Long): TaskBuilder {
        product.updatedAt = updatedAt
        return this
    }

    /**
     * Copies into a new list instead of changing the one already set. Duplicates are skipped and
     * insertion order is kept, so adding "a", "b", "a" gives [a, b].
     */
    fun addImage(image: String): TaskBuilder {
        val images = mutableListOf<String>()
        if (product.images != null) {
            images.addAll(product.images!!)
        }
        if (!images.contains(image)) {
            images.add(image)
        }
        product.images = images
        return this
    }

    fun sort(sort: Int): TaskBuilder {
        product.sort = sort
        return this
    }

    fun punchInterval(punchInterval: Int): TaskBuilder {
        product.punchInterval = punchInterval
        return this
    }

    fun defaultPunchStyle(defaultPunchStyle: String): TaskBuilder {
        product.defaultPunchStyle = defaultPunchStyle
        return this
    }

    fun theme(theme: String): TaskBuilder {
        product.theme = theme
        return this
    }

    /**
     * Fills unset fields: a missing taskId gets a generated code, and null desc, style and images
     * become "" or an empty list. createdAt gets no default.
     */
    fun build(): TaskModel {
        product.taskId = product.taskId ?: SerialNumberGenerator.generateTaskId()
        product.desc = product.desc ?: ""
        // Treats 0 as unset and replaces it with the SNTP-corrected clock time.
        product.updatedAt = if (product.updatedAt != 0L) product.updatedAt else SntpClock.currentTimeMillis()
        product.images = product.images ?: listOf()
        // 0 also means unset here and becomes -1, so a sort of 0 can never be kept. lastSort is
        // reset to -1 on every build.
        product.sort = if (product.sort != 0) product.sort else -1
        product.lastSort = -1
        product.defaultPunchStyle = product.defaultPunchStyle ?: ""
        // sync has no setter, so every built task starts in SyncState.INITIAL whatever came
        // before.
        product.sync = SyncState.INITIAL.code
        return product
    }

}
