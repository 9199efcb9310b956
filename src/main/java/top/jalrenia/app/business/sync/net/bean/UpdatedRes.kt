/*
 * Response body whose updatedAt string stays null when the server omits it.
 */
package top.jalrenia.app.business.sync.net.bean

import top.jalrenia.app.platform.common.NoProGuard

@NoProGuard
class UpdatedRes : BaseRes() {
    var updatedAt: String? = null
}
