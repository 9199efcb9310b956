/*
 * Ties the two DAO classes to one schema version. The constructor registers TaskModelDao and
 * RecordModelDao so that their configs land in daoConfigMap, and every session is built from that
 * map. createAllTables creates the task table before the record table.
 */
package top.jalrenia.app.business.model;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the schema: the task and record tables, one session per database.
 */
public class ModelDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        TaskModelDao.createTable(db, ifNotExists);
        RecordModelDao.createTable(db, ifNotExists);
    }

    public ModelDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TaskModelDao.class);
        registerDaoClass(RecordModelDao.class);
    }

    @Override
    public ModelDaoSession newSession() {
        // The no-argument form uses a session-wide identity scope.
        return new ModelDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public ModelDaoSession newSession(IdentityScopeType type) {
        return new ModelDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database file is new; subclasses decide what an upgrade does.
     */
    public static abstract class DatabaseHelper extends DatabaseOpenHelper {
        public DatabaseHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate only runs for a new database, where neither
            // table exists yet.
            createAllTables(db, false);
        }
    }
}
