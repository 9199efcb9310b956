/*
 * Builds one DAO of each kind for a session from the master's configs and registers each by entity
 * class, so generic session calls on a TaskModel or RecordModel reach the matching DAO. The map
 * must hold both DAO classes, as ModelDaoMaster registers them; a missing one fails with a
 * NullPointerException at get(...).clone().
 */
package top.jalrenia.app.business.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class ModelDaoSession extends AbstractDaoSession {

    private final TaskModelDao taskModelDao;
    private final RecordModelDao recordModelDao;

    public ModelDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each session works on its own copies of the configs, so identity scopes are not shared.
        DaoConfig taskModelDaoConfig = daoConfigMap.get(TaskModelDao.class).clone();
        // The identity scope type, either Session or the one passed to newSession, is set on each
        // copy.
        taskModelDaoConfig.initIdentityScope(type);
        DaoConfig recordModelDaoConfig = daoConfigMap.get(RecordModelDao.class).clone();
        recordModelDaoConfig.initIdentityScope(type);

        taskModelDao = new TaskModelDao(taskModelDaoConfig, this);
        recordModelDao = new RecordModelDao(recordModelDaoConfig, this);

        registerDao(TaskModel.class, taskModelDao);
        registerDao(RecordModel.class, recordModelDao);
    }

    public TaskModelDao getTaskModelDao() {
        return taskModelDao;
    }

    public RecordModelDao getRecordModelDao() {
        return recordModelDao;
    }
}
