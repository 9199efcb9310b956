/*
 * Implements the user service on the login SDK and keeps UserHolder in step with it. Login,
 * session refresh and forced refresh each receive an SDK user through a callback, convert it with
 * AppUser.fromUser and store it in UserHolder; logout and a failed login clear it. loginUser reads
 * UserHolder directly, so it reflects only the last stored user, while fetchLoginUser hands a
 * fresh user to the caller without storing it.
 */
package top.jalrenia.app.passport

import android.util.Log

import com.mob.ums.OperationCallback
import com.mob.ums.User
import com.mob.ums.UMSSDK
import com.mob.ums.gui.UMSGUI

import top.jalrenia.app.export.UserService
import top.jalrenia.app.platform.utils.ToastUtils

class PassportService : UserService {

    companion object {
        const val TAG = "PassportService"
        /**
         * This method will directly set UserHolder to null,
         * then reload the login user if one is logged in.
         */
        fun refreshSession() {
            // clear the latest user info
            UserHolder.setUser(null)

            // Clearing first means callers see no user until the async fetch succeeds; when the
            // SDK reports no login, UserHolder stays null.
            if (UMSSDK.amILogin()) {
                UMSSDK.getLoginUser(SessionRefreshCallback())
            }
        }

        class SessionRefreshCallback : OperationCallback<User>() {
            override fun onSuccess(result: User?) {
                result.run {
                    // A success with no user leaves UserHolder cleared, as refreshSession set it.
                    if (this == null) {
                        return@run
                    }

                    val user = AppUser.fromUser(this)
                    UserHolder.setUser(user)
                }
            }
        }
    }

    override fun isOnlineLogin(): Boolean {
        // Online needs both UserHolder marking the user online and the SDK reporting a login;
        // isLogin checks the SDK alone.
        return UserHolder.isOnline() && UMSSDK.amILogin()
    }

    override fun isLogin(): Boolean {
        return UMSSDK.amILogin()
    }

    override fun loginUser(): AppUser {
        return UserHolder.getUser()
    }

    override fun fetchLoginUser(userInfoCallback: UserService.UserInfoCallback) {
        UMSSDK.getLoginUser(UserInfoCallbackAdapter(userInfoCallback))
    }

    /**
     * Converts each SDK user to AppUser for the caller without updating UserHolder; an answer
     * with no user reaches the caller as null.
     */
    class UserInfoCallbackAdapter(private val userInfoCallback: UserService.UserInfoCallback) : OperationCallback<User>() {
        override fun onSuccess(result: User?) {
            result.run {
                userInfoCallback.update(this?.let { AppUser.fromUser(it) })
            }
        }
    }

    override fun userId(): String {
        // Returns an empty string rather than asking the SDK when nobody is logged in.
        return if (!UMSSDK.amILogin()) {
            ""
        } else UMSSDK.getLoginUserId()
    }

    override fun userInfo(userInfoCallback: UserService.UserInfoCallback) {
        UserHolder.fetchUser(userInfoCallback)
    }

    override fun forceRefresh() {
        // The SDK fetch is asynchronous, so UserHolder.refresh runs before the fetched user is
        // stored.
        updateUserInfo()
        UserHolder.refresh()
    }

    override fun login() {
        UMSGUI.showLogin(LoginCallback())
    }

    fun logout() {
        UMSSDK.logout(LogoutCallback())
    }

    override fun profile() {
        UMSGUI.showProfilePage()
    }

    private class LoginCallback : OperationCallback<User>() {
        override fun onSuccess(result: User?) {
            result.run {
                val user = result
                // A success carrying no user is treated as logged out.
                if (user == null) {
                    UserHolder.setUser(null)
                } else {
                    UserHolder.setUser(AppUser.fromUser(user))
                }
            }
        }

        /**
         * Clears the stored user, then shows a fixed failure toast followed by one with the error
         * message.
         */
        override fun onFailed(throwable: Throwable?) {
            ToastUtils.show("登录失败")
            UserHolder.setUser(null)
            ToastUtils.show("onFailed: ${throwable?.message}")
        }

        override fun onCancel() {
            Log.d(TAG, "login onCancel()")
        }
    }

    private class LogoutCallback : OperationCallback<Void>() {
        override fun onSuccess(result: Void?) {
            UserHolder.setUser(null)
        }

        override fun onFailed(throwable: Throwable?) {
            ToastUtils.show("注销失败")
        }

        override fun onCancel() {
            super.onCancel()
        }
    }

    private fun updateUserInfo() {
        UMSSDK.getLoginUser(UpdateUserCallback())
    }

    private class UpdateUserCallback : OperationCallback<User>() {
        override fun onSuccess(result: User?) {
            result.run {
                // A missing user leaves the previously stored one in place, unlike LoginCallback,
                // which clears it.
                if (this == null) {
                    return@run
                }

                val user = AppUser.fromUser(this)
                UserHolder.setUser(user)
            }
        }
    }
}
