/*
 * Cloud form of a local task, keyed by objectId and userId, with images held as one string. Every
 * property is a var with a default, so a no-argument constructor also exists.
 */
package top.jalrenia.app.business.sync.model

import top.jalrenia.app.platform.common.NoProGuard

@NoProGuard
data class CloudTaskModel(
    var objectId: String? = null,
    var userId: String? = null,
    var taskId: Long? = null,
    var name: String? = null,
    var desc: String? = null,
    var localCreatedAt: Long = 0L,
    var localUpdatedAt: Long = 0L,
    var images: String? = null,
    var sort: Int = 0,
    var lastSort: Int = 0,
    var defaultPunchStyle: String? = null,
    var deletedFlag: Int = 0,
    var punchInterval: Int = 0,
    var theme: String? = null,
)
