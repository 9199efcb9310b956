/*
 * Base for the app's greenDAO database helpers. The upgrade hook is left empty, so a version
 * change runs no upgrade step.
 */
package top.jalrenia.app.business.database.base

import android.content.Context
import org.greenrobot.greendao.database.Database
import top.jalrenia.app.business.model.ModelDaoMaster

abstract class BaseDatabaseHelper(context: Context, name: String) : ModelDaoMaster.DatabaseHelper(context, name) {
    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        // 升级时不做处理
    }
}
