/*
 * Cloud form of a local record, keyed by objectId and userId, with images held as one string.
 * Every property is a var with a default, so Kotlin also generates a no-argument constructor.
 */
package top.jalrenia.app.business.sync.model

import top.jalrenia.app.platform.common.NoProGuard

@NoProGuard
data class CloudRecordModel(
    var objectId: String? = null,
    var userId: String? = null,
    var id: Long? = null,
    var taskId: Long? = null,
    var content: String? = null,
    var time: Long = 0L,
    var localCreatedAt: Long = 0L,
    var localUpdatedAt: Long = 0L,
    var createType: Int = 0,
    var punchStyle: String? = null,
    var deletedFlag: Int = 0,
    var images: String? = null,
)
