/*
 * Response body carrying a typed results list, empty until filled.
 */
package top.jalrenia.app.business.sync.net.bean

import top.jalrenia.app.platform.common.NoProGuard

@NoProGuard
class QueryListRes<T> : BaseRes() {
    var results: List<T> = listOf()
}
