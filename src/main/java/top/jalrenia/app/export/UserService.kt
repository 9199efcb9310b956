package top.jalrenia.app.export

/**
 * Export service for the user passport.
 */
interface UserService {

    /**
     * Judge whether current has login online.
     * @return true if current is login by online account.
     * @see .isLogin
     */
    fun isOnlineLogin(): Boolean

    /**
     * True for any SDK login, while isOnlineLogin also needs UserHolder to report online.
     */
    fun isLogin(): Boolean

    fun userId(): String

    fun loginUser(): UserInfo

    fun fetchLoginUser(userInfoCallback: UserInfoCallback)

    fun forceRefresh()

    fun login()

    fun profile()

    fun userInfo(userInfoCallback: UserInfoCallback)

    interface UserInfoCallback {
        fun update(userInfo: UserInfo?)
    }
}
