/*
 * Holds one goal as a row of TASK_MODEL. The getters and setters mirror the columns that
 * TaskModelDao binds and reads. The RecordModel list is fetched lazily through a session the DAO
 * injects. That session is set only when a DAO attaches the entity through __setDaoSession, so an
 * instance made with new, as TaskBuilder does, throws from getRecords until then. getRecords keeps
 * its first result, and resetRecords drops it so the next call queries again.
 */
package top.jalrenia.app.business.model;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * 目标. deletedFlag: 0 live, 1 deleted, 2 done, 3 archived; sync holds a SyncState code.
 */
public class TaskModel {

    /**
     * Boxed so that null can mean no key yet. TaskModelDao.hasKey tests exactly that, and an
     * insert with a null key gets the row id written back here.
     */
    private Long taskId;
    private String name;
    private String desc;
    private long createdAt;
    private long updatedAt;
    /**
     * Stored as one TEXT column. A null list stays null through the DAO, while TaskBuilder turns a
     * null list into an empty one.
     */
    private List<String> images;
    private int sort;
    private int lastSort;
    private int punchInterval;
    private String defaultPunchStyle;
    private String theme;
    private int deletedFlag;
    private int sync;

    /** Records of this task (to-many on RecordModel.taskId), loaded on first access. */
    private List<RecordModel> records;
    /**
     * Transient and left null by the constructor, so it is never part of the row; getRecords
     * depends on it being set.
     */
    private transient ModelDaoSession daoSession;

    public TaskModel() {
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getLastSort() {
        return lastSort;
    }

    public void setLastSort(int lastSort) {
        this.lastSort = lastSort;
    }

    public int getPunchInterval() {
        return punchInterval;
    }

    public void setPunchInterval(int punchInterval) {
        this.punchInterval = punchInterval;
    }

    public String getDefaultPunchStyle() {
        return defaultPunchStyle;
    }

    public void setDefaultPunchStyle(String defaultPunchStyle) {
        this.defaultPunchStyle = defaultPunchStyle;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getDeletedFlag() {
        return deletedFlag;
    }

    public void setDeletedFlag(int deletedFlag) {
        this.deletedFlag = deletedFlag;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    /**
     * Loaded once from the session the task came from, deleted records included; resetRecords
     * makes the next call load again.
     */
    public List<RecordModel> getRecords() {
        if (records == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<RecordModel> recordsNew = daoSession.getRecordModelDao()._queryTaskModel_Records(taskId);
            // The query ran outside the lock, so two threads may both query. The second check
            // keeps only the first list stored, and both callers then return that one.
            synchronized (this) {
                if (records == null) {
                    records = recordsNew;
                }
            }
        }
        return records;
    }

    /**
     * Synchronized on the same monitor as the store in getRecords, so a reset cannot interleave
     * with it.
     */
    public synchronized void resetRecords() {
        records = null;
    }

    public void __setDaoSession(ModelDaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
