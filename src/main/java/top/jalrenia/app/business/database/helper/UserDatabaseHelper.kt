/*
 * Opens one database file for each user string, named db_user_ followed by that string.
 */
package top.jalrenia.app.business.database.helper

import android.content.Context
import top.jalrenia.app.business.database.base.BaseDatabaseHelper

class UserDatabaseHelper(context: Context, userInfo: String) : BaseDatabaseHelper(context, "db_user_$userInfo")
