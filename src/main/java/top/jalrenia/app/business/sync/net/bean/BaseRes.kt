package top.jalrenia.app.business.sync.net.bean

import top.jalrenia.app.platform.common.NoProGuard

/**
 * Common base of the server's responses.
 */
@NoProGuard
open class BaseRes
