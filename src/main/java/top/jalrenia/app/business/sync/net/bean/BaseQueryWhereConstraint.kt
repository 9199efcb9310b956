/*
 * Base for query filter beans; userId starts null and subclasses inherit it.
 */
package top.jalrenia.app.business.sync.net.bean

import top.jalrenia.app.platform.common.NoProGuard

/**
 * Every query is limited to one user's objects.
 */
@NoProGuard
open class BaseQueryWhereConstraint {
    var userId: String? = null
}
