/*
 * Carries an upload result as a pair of strings, a hash and a key.
 */
package top.jalrenia.app.platform.resource

import top.jalrenia.app.platform.common.NoProGuard

@NoProGuard
data class UploadRes(val hash: String, val key: String)
