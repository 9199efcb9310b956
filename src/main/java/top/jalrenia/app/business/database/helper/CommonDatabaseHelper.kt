/*
 * Opens the shared database file db_common through the common base helper.
 */
package top.jalrenia.app.business.database.helper

import android.content.Context
import top.jalrenia.app.business.database.base.BaseDatabaseHelper

class CommonDatabaseHelper(context: Context) : BaseDatabaseHelper(context, "db_common")
