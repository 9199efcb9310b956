/*
 * Maps TaskModel to and from the TASK_MODEL table for greenDAO. A Properties ordinal n is bind
 * index n + 1 in bindValues and cursor column offset + n in readEntity. Both follow the column
 * order of createTable, so adding or moving a column means changing all four places together.
 * Primitive fields map to NOT NULL columns, and String or list fields map to nullable ones. The
 * DAO also hands its session to each entity it attaches, which is what lets TaskModel.getRecords
 * query.
 */
package top.jalrenia.app.business.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import top.jalrenia.app.business.database.converter.StringListConverter;

/**
 * DAO of table "TASK_MODEL"; the images list is one JSON column through StringListConverter.
 */
public class TaskModelDao extends AbstractDao<TaskModel, Long> {

    public static final String TABLENAME = "TASK_MODEL";

    /**
     * Ordinals are the column indexes.
     */
    public static class Properties {
        public final static Property TaskId = new Property(0, Long.class, "taskId", true, "TASK_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(2, String.class, "desc", false, "DESC");
        public final static Property CreatedAt = new Property(3, long.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(4, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property Images = new Property(5, String.class, "images", false, "IMAGES");
        public final static Property Sort = new Property(6, int.class, "sort", false, "SORT");
        public final static Property LastSort = new Property(7, int.class, "lastSort", false, "LAST_SORT");
        public final static Property PunchInterval = new Property(8, int.class, "punchInterval", false, "PUNCH_INTERVAL");
        public final static Property DefaultPunchStyle = new Property(9, String.class, "defaultPunchStyle", false, "DEFAULT_PUNCH_STYLE");
        public final static Property Theme = new Property(10, String.class, "theme", false, "THEME");
        public final static Property DeletedFlag = new Property(11, int.class, "deletedFlag", false, "DELETED_FLAG");
        public final static Property Sync = new Property(12, int.class, "sync", false, "SYNC");
    }

    /**
     * One converter serves both directions: list to TEXT when binding, and TEXT to list when
     * reading.
     */
    private final StringListConverter imagesConverter = new StringListConverter();
    private ModelDaoSession daoSession;

    public TaskModelDao(DaoConfig config, ModelDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every name is double-quoted because DESC is an SQL keyword and cannot be a bare column
        // name. With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "TASK_MODEL", which does nothing when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_MODEL\" (" +
                "\"TASK_ID\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT," +
                "\"DESC\" TEXT," +
                "\"CREATED_AT\" INTEGER NOT NULL ," +
                "\"UPDATED_AT\" INTEGER NOT NULL ," +
                "\"IMAGES\" TEXT," +
                "\"SORT\" INTEGER NOT NULL ," +
                "\"LAST_SORT\" INTEGER NOT NULL ," +
                "\"PUNCH_INTERVAL\" INTEGER NOT NULL ," +
                "\"DEFAULT_PUNCH_STYLE\" TEXT," +
                "\"THEME\" TEXT," +
                "\"DELETED_FLAG\" INTEGER NOT NULL ," +
                "\"SYNC\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_MODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskModel entity) {
        // Null values are skipped rather than bound, so clearing first is what makes them NULL. On
        // a reused statement, a skipped column would otherwise keep the previous entity's value.
        stmt.clearBindings();
        Long taskId = entity.getTaskId();
        // A null key leaves parameter 1 NULL, and SQLite then picks the row id for the INTEGER
        // PRIMARY KEY; updateKeyAfterInsert copies it back.
        if (taskId != null) {
            stmt.bindLong(1, taskId);
        }
        bindString(stmt, 2, entity.getName());
        bindString(stmt, 3, entity.getDesc());
        stmt.bindLong(4, entity.getCreatedAt());
        stmt.bindLong(5, entity.getUpdatedAt());
        // The converter only ever sees a non-null list, so a null list is stored as NULL and read
        // back as null, not as an empty list.
        if (entity.getImages() != null) {
            bindString(stmt, 6, imagesConverter.convertToDatabaseValue(entity.getImages()));
        }
        stmt.bindLong(7, entity.getSort());
        stmt.bindLong(8, entity.getLastSort());
        stmt.bindLong(9, entity.getPunchInterval());
        bindString(stmt, 10, entity.getDefaultPunchStyle());
        bindString(stmt, 11, entity.getTheme());
        stmt.bindLong(12, entity.getDeletedFlag());
        stmt.bindLong(13, entity.getSync());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskModel entity) {
        // Wraps the platform statement so that both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Binding nothing for null relies on the clearBindings call in bindValues to leave that
     * parameter NULL.
     */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void attachEntity(TaskModel entity) {
        super.attachEntity(entity);
        // After the base attach, gives the entity this DAO's session so its lazy records list can
        // be loaded.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the TASK_ID column; a NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TaskModel readEntity(Cursor cursor, int offset) {
        TaskModel entity = new TaskModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskModel entity, int offset) {
        entity.setTaskId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.getLong(offset + 3));
        entity.setUpdatedAt(cursor.getLong(offset + 4));
        entity.setImages(cursor.isNull(offset + 5) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setSort(cursor.getInt(offset + 6));
        entity.setLastSort(cursor.getInt(offset + 7));
        entity.setPunchInterval(cursor.getInt(offset + 8));
        entity.setDefaultPunchStyle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTheme(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeletedFlag(cursor.getInt(offset + 11));
        entity.setSync(cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(TaskModel entity, long rowId) {
        // Called with the row id of a fresh insert, which overwrites the entity's key; for
        // example, rowId 42 makes getTaskId return 42.
        entity.setTaskId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskModel entity) {
        return entity != null ? entity.getTaskId() : null;
    }

    @Override
    public boolean hasKey(TaskModel entity) {
        // Unlike getKey, this reads the entity without a null check.
        return entity.getTaskId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
