package top.jalrenia.app.business.sync.net.bean

import com.a.a.a.c_2

import top.jalrenia.app.platform.common.NoProGuard

@NoProGuard
class RecordPageQueryWhereConstraint : BaseQueryWhereConstraint() {
    val localUpdatedAt = UpdatedAtConstraint()

    inner class UpdatedAtConstraint {
        // The backslash makes "$gt" a literal string rather than a Kotlin string template.
        @c_2(a = "\$gt")
        var updatedAfter: Long? = null
    }

}
