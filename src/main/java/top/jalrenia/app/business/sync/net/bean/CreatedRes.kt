package top.jalrenia.app.business.sync.net.bean

import top.jalrenia.app.platform.common.NoProGuard

/**
 * Answer to a POST; nothing in it is read.
 */
@NoProGuard
class CreatedRes : BaseRes()
