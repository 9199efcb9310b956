/*
 * Reports the login state and user id from the passport service as a new string map on each call
 * to provide.
 */
package top.jalrenia.app.business

import top.jalrenia.app.business.passport.PassportServiceHolder
import top.jalrenia.app.export.ConfigRegistry

class HomeActivityConfigProvider : ConfigRegistry.ConfigSource {
    override fun provide(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        map.put("login", PassportServiceHolder.passportService.isLogin().toString())
        map.put("userId", PassportServiceHolder.passportService.userId())
        return map
    }
}
