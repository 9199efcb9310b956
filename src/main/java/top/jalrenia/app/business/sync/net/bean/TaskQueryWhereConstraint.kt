/*
 * Where-clause body for task queries, adding nothing to the base constraint.
 */
package top.jalrenia.app.business.sync.net.bean

import top.jalrenia.app.platform.common.NoProGuard

@NoProGuard
class TaskQueryWhereConstraint : BaseQueryWhereConstraint() {
}
