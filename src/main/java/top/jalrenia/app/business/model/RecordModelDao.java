/*
 * Maps RecordModel to the RECORD_MODEL table for greenDAO. bindValues writes an entity into a
 * statement, readEntity rebuilds one from a cursor, and both follow the column order listed in
 * Properties. The images list passes through one StringListConverter instance on the way in and on
 * the way out. An insert gives the rowid back to the entity through updateKeyAfterInsert, and
 * _queryTaskModel_Records serves the task-to-records relation with one cached query.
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
import org.greenrobot.greendao.query.Query;

import java.util.List;

import top.jalrenia.app.business.database.converter.StringListConverter;

/**
 * DAO of table "RECORD_MODEL". The id is the rowid, so rows come back in id order when no order
 * is given.
 */
public class RecordModelDao extends AbstractDao<RecordModel, Long> {

    public static final String TABLENAME = "RECORD_MODEL";

    /**
     * Ordinals are the column indexes.
     */
    public static class Properties {
        /**
         * Only Id is the primary key, shown by its true flag, and it maps to the column _id.
         * Images is declared as String because the column holds the converted text, not the list.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, Long.class, "taskId", false, "TASK_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property CreatedAt = new Property(4, long.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(5, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property CreateType = new Property(6, int.class, "createType", false, "CREATE_TYPE");
        public final static Property PunchStyle = new Property(7, String.class, "punchStyle", false, "PUNCH_STYLE");
        public final static Property DeletedFlag = new Property(8, int.class, "deletedFlag", false, "DELETED_FLAG");
        public final static Property Images = new Property(9, String.class, "images", false, "IMAGES");
        public final static Property Sync = new Property(10, int.class, "sync", false, "SYNC");
    }

    private final StringListConverter imagesConverter = new StringListConverter();
    private Query<RecordModel> taskModel_RecordsQuery;

    public RecordModelDao(DaoConfig config, ModelDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for primitive fields are NOT NULL, while id, task id, content, punch style and
        // images may be NULL. The column order here must match the Property ordinals, since
        // readEntity reads by position.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TASK_ID\" INTEGER," +
                "\"CONTENT\" TEXT," +
                "\"TIME\" INTEGER NOT NULL ," +
                "\"CREATED_AT\" INTEGER NOT NULL ," +
                "\"UPDATED_AT\" INTEGER NOT NULL ," +
                "\"CREATE_TYPE\" INTEGER NOT NULL ," +
                "\"PUNCH_STYLE\" TEXT," +
                "\"DELETED_FLAG\" INTEGER NOT NULL ," +
                "\"IMAGES\" TEXT," +
                "\"SYNC\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_MODEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordModel entity) {
        // Clearing first makes any slot skipped below (a null id, task id or images) bind as NULL
        // instead of keeping a value from the previous entity. Bind indexes are the ordinal plus
        // one: Sync, ordinal 10, goes to index 11.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(2, taskId);
        }
        TaskModelDao.bindString(stmt, 3, entity.getContent());
        stmt.bindLong(4, entity.getTime());
        stmt.bindLong(5, entity.getCreatedAt());
        stmt.bindLong(6, entity.getUpdatedAt());
        stmt.bindLong(7, entity.getCreateType());
        TaskModelDao.bindString(stmt, 8, entity.getPunchStyle());
        stmt.bindLong(9, entity.getDeletedFlag());
        if (entity.getImages() != null) {
            TaskModelDao.bindString(stmt, 10, imagesConverter.convertToDatabaseValue(entity.getImages()));
        }
        stmt.bindLong(11, entity.getSync());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordModel entity) {
        // Wraps the platform statement so both overloads share the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public RecordModel readEntity(Cursor cursor, int offset) {
        RecordModel entity = new RecordModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecordModel entity, int offset) {
        // Cursor positions are the offset plus the Property ordinal, so the same code works when
        // offset is nonzero and this entity's columns follow others in the row.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Primitive columns are read without a null check, as the table declares them NOT NULL.
        entity.setTime(cursor.getLong(offset + 3));
        entity.setCreatedAt(cursor.getLong(offset + 4));
        entity.setUpdatedAt(cursor.getLong(offset + 5));
        entity.setCreateType(cursor.getInt(offset + 6));
        entity.setPunchStyle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeletedFlag(cursor.getInt(offset + 8));
        entity.setImages(cursor.isNull(offset + 9) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setSync(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecordModel entity, long rowId) {
        // Writes the new rowid into the entity so that later update and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RecordModel entity) {
        // The entity must be non-null here, while getKey returns null for a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The records of one task (TaskModel.records), in no particular order.
     */
    public List<RecordModel> _queryTaskModel_Records(Long taskId) {
        // The query is built once under the lock with a placeholder value for TASK_ID, and later
        // calls reuse it.
        synchronized (this) {
            if (taskModel_RecordsQuery == null) {
                taskModel_RecordsQuery = queryBuilder().where(Properties.TaskId.eq(null)).build();
            }
        }
        // forCurrentThread gives a query instance for this thread, so setting parameter 0 here
        // does not change the one another thread is running. Example: _queryTaskModel_Records(7L)
        // lists the rows whose TASK_ID is 7.
        Query<RecordModel> query = taskModel_RecordsQuery.forCurrentThread();
        query.setParameter(0, taskId);
        return query.list();
    }
}
