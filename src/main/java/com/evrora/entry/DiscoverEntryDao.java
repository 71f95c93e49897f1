/*
 * Maps DiscoverEntry objects to rows of the DISCOVER_ENTRY SQLite table for greenDAO. Properties
 * fixes each field's ordinal and column name, and createTable and dropTable manage the schema.
 * bindValues writes an entity's fields into insert or update statements, while readEntity and
 * readKey rebuild entities from cursor rows. LoadTime is the row key in the _id column: an entity
 * inserted with a null LoadTime gets the generated row id written back by updateKeyAfterInsert.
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
 * DAO for table "DISCOVER_ENTRY".
*/
public class DiscoverEntryDao extends AbstractDao<DiscoverEntry, Long> {

    public static final String TABLENAME = "DISCOVER_ENTRY";

    /**
     * Properties of entity DiscoverEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks LoadTime as the primary key stored in _id. Each ordinal here equals
         * the column's cursor offset and is one less than its statement bind index.
         */
        public final static Property LoadTime = new Property(0, Long.class, "LoadTime", true, "_id");
        public final static Property Id = new Property(1, int.class, "Id", false, "ID");
        public final static Property BannerTitle = new Property(2, String.class, "BannerTitle", false, "BANNER_TITLE");
        public final static Property BannerUrl = new Property(3, String.class, "BannerUrl", false, "BANNER_URL");
        public final static Property Url = new Property(4, String.class, "Url", false, "URL");
    }


    public DiscoverEntryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session passed in becomes this DAO's owner; the one-argument constructor builds the DAO
     * without one.
     */
    public DiscoverEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so a second call
        // leaves the existing table alone; with false, a second call fails because the table
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DISCOVER_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LoadTime
                "\"ID\" INTEGER NOT NULL ," + // 1: Id
                "\"BANNER_TITLE\" TEXT," + // 2: BannerTitle
                "\"BANNER_URL\" TEXT," + // 3: BannerUrl
                "\"URL\" TEXT);"); // 4: Url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCOVER_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscoverEntry entity) {
        // Clearing first matters because null fields are left unbound. Without it, a reused
        // statement would keep the previous entity's value for that parameter instead of NULL.
        stmt.clearBindings();
 
        Long LoadTime = entity.getLoadTime();
        // A null LoadTime leaves parameter 1 unbound, so _id gets NULL on insert and SQLite
        // assigns the next row id.
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }
        // Id is a primitive int and its column is NOT NULL, so it is always bound; a never-set Id
        // is stored as 0.
        stmt.bindLong(2, entity.getId());
 
        String BannerTitle = entity.getBannerTitle();
        if (BannerTitle != null) {
            stmt.bindString(3, BannerTitle);
        }
 
        String BannerUrl = entity.getBannerUrl();
        if (BannerUrl != null) {
            stmt.bindString(4, BannerUrl);
        }
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(5, Url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscoverEntry entity) {
        // Same binding as the DatabaseStatement version, for the Android SQLiteStatement type; the
        // two must stay in step.
        stmt.clearBindings();
 
        Long LoadTime = entity.getLoadTime();
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }
        stmt.bindLong(2, entity.getId());
 
        String BannerTitle = entity.getBannerTitle();
        if (BannerTitle != null) {
            stmt.bindString(3, BannerTitle);
        }
 
        String BannerUrl = entity.getBannerUrl();
        if (BannerUrl != null) {
            stmt.bindString(4, BannerUrl);
        }
 
        String Url = entity.getUrl();
        if (Url != null) {
            stmt.bindString(5, Url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so rows that have other
        // columns first still read correctly; with offset 3 the key comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiscoverEntry readEntity(Cursor cursor, int offset) {
        // Each of columns 0 through 4 is read at offset plus its ordinal, so with offset 2, Url
        // comes from column 6. A NULL text column becomes a null String, and Id is read without a
        // null check because its column is NOT NULL.
        DiscoverEntry entity = new DiscoverEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LoadTime
            cursor.getInt(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // BannerTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // BannerUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiscoverEntry entity, int offset) {
        // Overwrites every field of an existing entity from the row, setting fields back to null
        // where their columns are NULL.
        entity.setLoadTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setBannerTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBannerUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DiscoverEntry entity, long rowId) {
        // Stores the generated row id into LoadTime, so after insert the entity holds the key that
        // later updates and deletes use.
        entity.setLoadTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiscoverEntry entity) {
        if(entity != null) {
            return entity.getLoadTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DiscoverEntry entity) {
        // Unlike getKey, this does not check for a null entity, so callers must pass one.
        return entity.getLoadTime() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base DAO update and refresh existing rows for this entity.
        return true;
    }
    
}
