/*
 * Hands out greenDAO sessions keyed by user, opening each database once and caching its session
 * for reuse. The current-user key is user_ plus the id when the passport service reports a
 * non-empty id, and default_user otherwise. The key chooses the helper and so the file:
 * default_user opens db_user_user, common opens db_common, and user_42 opens db_user_user_42.
 */
package top.jalrenia.app.business.database.session

import android.text.TextUtils
import top.jalrenia.app.business.database.helper.CommonDatabaseHelper
import top.jalrenia.app.business.database.helper.UserDatabaseHelper
import top.jalrenia.app.business.model.ModelDaoMaster
import top.jalrenia.app.business.model.ModelDaoSession
import top.jalrenia.app.business.passport.PassportServiceHolder
import top.jalrenia.app.platform.utils.AppUtils

object DatabaseManager {

    /**
     * This object never removes entries, so each key keeps its writable database open for the life
     * of the process.
     */
    private val daoSessionCache: HashMap<String, ModelDaoSession> = HashMap()

    /**
     * Evaluated on every access, so after a login change the next call returns the new user's
     * session.
     */
    val currentUserSession: ModelDaoSession
        get() = getSession(currentUserKey())

    val defaultUserSession: ModelDaoSession
        get() = getSession("default_user")

    private fun currentUserKey(): String {
        val userId = PassportServiceHolder.passportService.userId()
        if (!TextUtils.isEmpty(userId)) {
            return "user_" + userId
        }

        return "default_user"
    }

    /**
     * Synchronized so the migration thread and the main thread cannot both open a database for the
     * same key.
     */
    @Synchronized
    private fun getSession(key: String): ModelDaoSession {
        if (daoSessionCache[key] == null) {
            val helper = createHelper(key)
            val session = ModelDaoMaster(helper.getWritableDb()).newSession()
            daoSessionCache[key] = session
        }
        // The !! cannot fail, because the entry was filled above while the same lock was held.
        return daoSessionCache[key]!!
    }

    private fun createHelper(key: String): ModelDaoMaster.DatabaseHelper {

        when (key) {
            "default_user" -> return UserDatabaseHelper(AppUtils.getApplication(), defaultUserName())
            "common" -> return CommonDatabaseHelper(AppUtils.getApplication())
            else -> return UserDatabaseHelper(AppUtils.getApplication(), key)
        }

    }

    /**
     * Yields db_user_user for the default key, which cannot clash with a logged-in file such as
     * db_user_user_42.
     */
    private fun defaultUserName(): String {
        return "user"
    }
}
