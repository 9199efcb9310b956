/*
 * Resolves the user service once, on first access of the object, by loading the passport
 * implementation class by name.
 */
package top.jalrenia.app.business.passport

import top.jalrenia.app.export.UserService
import top.jalrenia.app.platform.utils.NoOpUtils

/**
 * 简述:passport实现的引用持有者
 */
object PassportServiceHolder {
    /**
     * passportService
     */
    val passportService: UserService

    init {
        var userService: UserService
        // A missing class, a failed instantiation or a failed cast all land in the catch, so
        // passportService is always assigned.
        try {
            userService = Class.forName("top.jalrenia.app.passport.PassportService").newInstance()
                    as UserService
        } catch (e: Exception) {
            // passport 模块不存在时使用空实现
            userService = NoOpUtils.instance(UserService::class.java)
        }

        passportService = userService
    }
}
