/*
 * Keeps the user in memory and pushes each change to registered callbacks, in registration order.
 * Callbacks are never removed, so every registered one keeps receiving updates.
 */
package top.jalrenia.app.passport

import top.jalrenia.app.export.UserService

/**
 * The signed-in user as last loaded from the SDK (null until loaded or after sign-out), and the
 * callbacks that follow its updates.
 */
object UserHolder {

    private var user: AppUser? = null

    private val callbacks = ArrayList<UserService.UserInfoCallback>()

    fun setUser(user: AppUser?) {
        this.user = user
        // Stores first, so callbacks that read getUser see the new value; on sign-out they receive
        // null.
        refresh()
    }

    /**
     * An empty user stands for none.
     */
    fun getUser(): AppUser = user ?: AppUser()

    fun isOnline(): Boolean = user != null

    /**
     * The callback gets every later update, not the current user.
     */
    fun fetchUser(callback: UserService.UserInfoCallback) {
        callbacks.add(callback)
    }

    fun refresh() {
        callbacks.forEach { it.update(user) }
    }
}
