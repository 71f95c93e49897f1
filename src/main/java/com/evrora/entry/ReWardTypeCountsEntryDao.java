/*
 * Persists ReWardTypeCountsEntry objects in the RE_WARD_TYPE_COUNTS_ENTRY table through greenDAO's
 * AbstractDao, using LoadTime in "_id" as the key. Writes go through the bindValues overloads, and
 * reads go through readKey and readEntity. After an insert, updateKeyAfterInsert puts the new row
 * id back into the entity. All of these rely on the five-column order fixed by Properties and
 * createTable.
 */
package com.evrora.entry;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RE_WARD_TYPE_COUNTS_ENTRY".
 */
public class ReWardTypeCountsEntryDao extends AbstractDao<ReWardTypeCountsEntry, Long> {

    public static final String TABLENAME = "RE_WARD_TYPE_COUNTS_ENTRY";

    /**
     * Properties of entity ReWardTypeCountsEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 4 are the cursor positions relative to offset and are one less than
         * the matching bind slots. For example, DayCounts is column offset + 4 and bind slot 5.
         */
        public final static Property LoadTime = new Property(0, Long.class, "LoadTime", true, "_id");
        public final static Property Id = new Property(1, int.class, "Id", false, "ID");
        public final static Property Type = new Property(2, String.class, "Type", false, "TYPE");
        public final static Property Reward = new Property(3, String.class, "Reward", false, "REWARD");
        public final static Property DayCounts = new Property(4, int.class, "DayCounts", false, "DAY_COUNTS");
    }


    public ReWardTypeCountsEntryDao(DaoConfig config) {
        super(config);
    }

    public ReWardTypeCountsEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the two text columns may be NULL. ID and DAY_COUNTS are NOT NULL because their
        // fields are ints and always have a value.
        db.execSQL("CREATE TABLE " + constraint + "\"RE_WARD_TYPE_COUNTS_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LoadTime
                "\"ID\" INTEGER NOT NULL ," + // 1: Id
                "\"TYPE\" TEXT," + // 2: Type
                "\"REWARD\" TEXT," + // 3: Reward
                "\"DAY_COUNTS\" INTEGER NOT NULL );"); // 4: DayCounts
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RE_WARD_TYPE_COUNTS_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReWardTypeCountsEntry entity) {
        // The statement may still hold values from an earlier entity, and clearing it makes every
        // skipped slot bind as NULL.
        stmt.clearBindings();
 
        Long loadTime = entity.getLoadTime();
        // With no key set, slot 1 stays NULL and the AUTOINCREMENT primary key supplies a fresh
        // row id on insert.
        if (loadTime != null) {
            stmt.bindLong(1, loadTime);
        }
        stmt.bindLong(2, entity.getId());
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(3, Type);
        }
 
        String Reward = entity.getReward();
        if (Reward != null) {
            stmt.bindString(4, Reward);
        }
        // DayCounts binds as a long; an int always fits, so no value is truncated.
        stmt.bindLong(5, entity.getDayCounts());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReWardTypeCountsEntry entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so any column
        // change must be made in both.
        stmt.clearBindings();
 
        Long loadTime = entity.getLoadTime();
        if (loadTime != null) {
            stmt.bindLong(1, loadTime);
        }
        stmt.bindLong(2, entity.getId());
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(3, Type);
        }
 
        String Reward = entity.getReward();
        if (Reward != null) {
            stmt.bindString(4, Reward);
        }
        stmt.bindLong(5, entity.getDayCounts());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column, returning null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReWardTypeCountsEntry readEntity(Cursor cursor, int offset) {
        // The reads are positional and follow the constructor's parameter order. With offset 0,
        // Type comes from column 2 and DayCounts from column 4.
        ReWardTypeCountsEntry entity = new ReWardTypeCountsEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LoadTime
            cursor.getInt(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Reward
            cursor.getInt(offset + 4) // DayCounts
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReWardTypeCountsEntry entity, int offset) {
        // Overwrites every field of an existing object, so values from a previous row do not
        // survive.
        entity.setLoadTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReward(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDayCounts(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ReWardTypeCountsEntry entity, long rowId) {
        // Receives the row id of the insert; storing it in LoadTime lets later update and delete
        // calls locate the row.
        entity.setLoadTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReWardTypeCountsEntry entity) {
        // A null entity yields null here, but hasKey below would throw on one.
        if(entity != null) {
            return entity.getLoadTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReWardTypeCountsEntry entity) {
        return entity.getLoadTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao issue UPDATE statements for these entities.
        return true;
    }
    
}
