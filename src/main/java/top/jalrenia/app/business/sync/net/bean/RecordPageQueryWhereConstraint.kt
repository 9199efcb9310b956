/*
 * Where-clause body that adds a localUpdatedAt filter to the base constraint; its updatedAfter
 * value is written under the $gt key, and Gson omits it while null.
 */
package top.jalrenia.app.business.sync.net.bean

import com.google.gson.annotations.SerializedName

import top.jalrenia.app.platform.common.NoProGuard

@NoProGuard
class RecordPageQueryWhereConstraint : BaseQueryWhereConstraint() {
    val localUpdatedAt = UpdatedAtConstraint()

    inner class UpdatedAtConstraint {
        @SerializedName("\$gt")
        var updatedAfter: Long? = null
    }

}
