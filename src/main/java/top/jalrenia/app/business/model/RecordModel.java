/*
 * A plain data holder for one record row. RecordModelDao fills it from a cursor column by column
 * and writes it back through the same getters and setters.
 */
package top.jalrenia.app.business.model;

import java.util.List;

/**
 * 打卡记录. time is the punched day's start (GMT+8); createType 1 punched that day, 2 made up.
 */
public class RecordModel {

    /**
     * Null until the row is inserted; RecordModelDao.updateKeyAfterInsert then sets it to the new
     * rowid.
     */
    private Long id;
    /**
     * It is boxed, so a record can have no task; a null is stored as SQL NULL.
     */
    private Long taskId;
    private String content;
    /**
     * Primitive fields default to 0 after the no-argument constructor, and their columns are NOT
     * NULL.
     */
    private long time;
    private long createdAt;
    private long updatedAt;
    private int createType;
    private String punchStyle;
    private int deletedFlag;
    /**
     * Stored in one TEXT column through StringListConverter; a null list is stored as NULL and a
     * NULL column is read back as null.
     */
    private List<String> images;
    private int sync;

    public RecordModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public int getCreateType() {
        return createType;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public String getPunchStyle() {
        return punchStyle;
    }

    public void setPunchStyle(String punchStyle) {
        this.punchStyle = punchStyle;
    }

    public int getDeletedFlag() {
        return deletedFlag;
    }

    public void setDeletedFlag(int deletedFlag) {
        this.deletedFlag = deletedFlag;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
