/*
 * Stores FriendRecommendEntry objects in the FRIEND_RECOMMEND_ENTRY SQLite table for greenDAO's
 * AbstractDao, which invokes these overrides on save and load. Saving passes the entity through
 * bindValues into seven statement positions, and loading reads the same seven columns, shifted by
 * an offset, through readEntity and readKey. The key is the nullable LoadTime, kept in an
 * AUTOINCREMENT _id column. A new entry with null LoadTime gets its id from SQLite,
 * updateKeyAfterInsert writes that id back, and after that hasKey reports true.
 */
package com.evrora.entry.im;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evrora.entry.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FRIEND_RECOMMEND_ENTRY".
 */
public class FriendRecommendEntryDao extends AbstractDao<FriendRecommendEntry, Long> {

    public static final String TABLENAME = "FRIEND_RECOMMEND_ENTRY";


    /**
     * Properties of entity FriendRecommendEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * LoadTime is the key (fourth argument true) and is a boxed Long, so an unsaved entry can
         * carry null.
         */
        public final static Property LoadTime = new Property(0, Long.class, "LoadTime", true, "_id");
        public final static Property FromUsername = new Property(1, String.class, "fromUsername", false, "FROM_USERNAME");
        public final static Property Appkey = new Property(2, String.class, "appkey", false, "APPKEY");
        public final static Property Reason = new Property(3, String.class, "reason", false, "REASON");
        public final static Property CreatTime = new Property(4, long.class, "creatTime", false, "CREAT_TIME");
        public final static Property State = new Property(5, String.class, "state", false, "STATE");
        /**
         * Kept in an INTEGER column as 1 or 0.
         */
        public final static Property IsInviting = new Property(6, boolean.class, "isInviting", false, "IS_INVITING");
    }


    public FriendRecommendEntryDao(DaoConfig config) {
        super(config);
    }

    public FriendRecommendEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of raising an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before in this table, even
        // after deletes. Only creatTime and isInviting are NOT NULL, because they are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_RECOMMEND_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LoadTime
                "\"FROM_USERNAME\" TEXT," + // 1: fromUsername
                "\"APPKEY\" TEXT," + // 2: appkey
                "\"REASON\" TEXT," + // 3: reason
                "\"CREAT_TIME\" INTEGER NOT NULL ," + // 4: creatTime
                "\"STATE\" TEXT," + // 5: state
                "\"IS_INVITING\" INTEGER NOT NULL );"); // 6: isInviting
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_RECOMMEND_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendRecommendEntry entity) {
        // Needed because null fields are skipped below; without it, a leftover value from the
        // previous bind would be written.
        stmt.clearBindings();

        Long LoadTime = entity.getLoadTime();
        // A null LoadTime leaves position 1 as NULL, so SQLite picks the next id; a set LoadTime
        // stores that exact id.
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }

        String fromUsername = entity.getFromUsername();
        if (fromUsername != null) {
            stmt.bindString(2, fromUsername);
        }

        String appkey = entity.getAppkey();
        if (appkey != null) {
            stmt.bindString(3, appkey);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(4, reason);
        }
        // Positions are Property index plus one, so creatTime (index 4) binds at 5.
        stmt.bindLong(5, entity.getCreatTime());

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(6, state);
        }
        // true binds 1 and false binds 0.
        stmt.bindLong(7, entity.getIsInviting() ? 1L : 0L);
    }

    /**
     * Uses the same bindings as the DatabaseStatement overload, for Android's SQLiteStatement;
     * keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendRecommendEntry entity) {
        stmt.clearBindings();

        Long LoadTime = entity.getLoadTime();
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }

        String fromUsername = entity.getFromUsername();
        if (fromUsername != null) {
            stmt.bindString(2, fromUsername);
        }

        String appkey = entity.getAppkey();
        if (appkey != null) {
            stmt.bindString(3, appkey);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(4, reason);
        }
        stmt.bindLong(5, entity.getCreatTime());

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(6, state);
        }
        stmt.bindLong(7, entity.getIsInviting() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0; a NULL cell returns null instead of 0, which matches the boxed
        // LoadTime.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public FriendRecommendEntry readEntity(Cursor cursor, int offset) {
        // Columns are read in Property order; for example, with offset 3, creatTime comes from
        // cursor column 7. Any nonzero IS_INVITING value reads as true.
        FriendRecommendEntry entity = new FriendRecommendEntry( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LoadTime
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fromUsername
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appkey
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reason
                cursor.getLong(offset + 4), // creatTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // state
                cursor.getShort(offset + 6) != 0 // isInviting
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, FriendRecommendEntry entity, int offset) {
        // Same mapping as the constructor path, applied to an existing object, so both must change
        // together.
        entity.setLoadTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppkey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReason(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatTime(cursor.getLong(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsInviting(cursor.getShort(offset + 6) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(FriendRecommendEntry entity, long rowId) {
        // For an insert with null LoadTime, rowId is the id SQLite assigned; storing it lets later
        // updates and deletes reach the same row.
        entity.setLoadTime(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(FriendRecommendEntry entity) {
        if (entity != null) {
            // A null entity and an unsaved entity both give null.
            return entity.getLoadTime();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(FriendRecommendEntry entity) {
        // Returns false until a key is set or assigned by an insert; a null entity throws
        // NullPointerException here.
        return entity.getLoadTime() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
