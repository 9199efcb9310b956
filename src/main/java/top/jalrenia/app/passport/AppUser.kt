/*
 * Extends UserInfo with the SDK user it was built from, and fromUser maps SDK fields into it; the
 * inherited equality ignores that detail.
 */
package top.jalrenia.app.passport

import com.mob.ums.User

import top.jalrenia.app.export.UserInfo

class AppUser(id: String = "", 
              nickname: String = "",
              avatar: String = "",
              phone: String = "",
              vip: Boolean = false,
              var detail: User? = null) 
    : UserInfo(id, nickname, avatar, phone, vip) {
    companion object {
        fun fromUser(user: User): AppUser {
            // A null nickname or phone becomes empty, and only the first avatar entry is kept.
            return AppUser(
                    id = user.id.get() as String,
                    nickname = user.nickname.get() ?: "",
                    avatar = if (user.avatar.get().isNotEmpty()) user.avatar.get()[0] else "",
                    phone = user.phone.get() ?: "",
                    detail = user
            )
        }
    }
}
