/*
 * Maps NoticeMsgEntry objects to the NOTICE_MSG_ENTRY table for the greenDAO base DAO, which binds
 * entity fields on insert or update and reads cursor rows back into entities. The key is the
 * nullable LoadTime in the _id column, declared INTEGER PRIMARY KEY AUTOINCREMENT. An entity
 * inserted with a null LoadTime gets a fresh row id from SQLite, which updateKeyAfterInsert then
 * stores in the entity. Column order in Properties, createTable, bind indexes and cursor offsets
 * must stay the same.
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
 * DAO for table "NOTICE_MSG_ENTRY".
 */
public class NoticeMsgEntryDao extends AbstractDao<NoticeMsgEntry, Long> {

    public static final String TABLENAME = "NOTICE_MSG_ENTRY";

    /**
     * Properties of entity NoticeMsgEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, so it is bound at index 1 and read at cursor offset + 0;
         * it uses Long rather than long so an unsaved entity can have no key.
         */
        public final static Property LoadTime = new Property(0, Long.class, "LoadTime", true, "_id");
        public final static Property Id = new Property(1, int.class, "Id", false, "ID");
        public final static Property Title = new Property(2, String.class, "Title", false, "TITLE");
        public final static Property Msgtxt = new Property(3, String.class, "Msgtxt", false, "MSGTXT");
        public final static Property Createtime = new Property(4, long.class, "Createtime", false, "CREATETIME");
    }


    public NoticeMsgEntryDao(DaoConfig config) {
        super(config);
    }
    
    public NoticeMsgEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids that are not reused after rows
        // are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE_MSG_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LoadTime
                "\"ID\" INTEGER NOT NULL ," + // 1: Id
                "\"TITLE\" TEXT," + // 2: Title
                "\"MSGTXT\" TEXT," + // 3: Msgtxt
                "\"CREATETIME\" INTEGER NOT NULL );"); // 4: Createtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE_MSG_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoticeMsgEntry entity) {
        stmt.clearBindings();
 
        // A null LoadTime leaves parameter 1 unbound after clearBindings, so the insert passes
        // NULL to _id and SQLite picks the id; a non-null value is stored as the key itself.
        Long LoadTime = entity.getLoadTime();
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }
        stmt.bindLong(2, entity.getId());
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(3, Title);
        }
 
        String Msgtxt = entity.getMsgtxt();
        if (Msgtxt != null) {
            stmt.bindString(4, Msgtxt);
        }
        stmt.bindLong(5, entity.getCreatetime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoticeMsgEntry entity) {
        // Mirror of the DatabaseStatement binding above, for a raw SQLiteStatement; keep the two
        // in step.
        stmt.clearBindings();
 
        Long LoadTime = entity.getLoadTime();
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }
        stmt.bindLong(2, entity.getId());
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(3, Title);
        }
 
        String Msgtxt = entity.getMsgtxt();
        if (Msgtxt != null) {
            stmt.bindString(4, Msgtxt);
        }
        stmt.bindLong(5, entity.getCreatetime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id can be read as NULL here, and getLong would turn that into 0, so isNull is checked
        // first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NoticeMsgEntry readEntity(Cursor cursor, int offset) {
        NoticeMsgEntry entity = new NoticeMsgEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LoadTime
            cursor.getInt(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Msgtxt
            cursor.getLong(offset + 4) // Createtime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NoticeMsgEntry entity, int offset) {
        entity.setLoadTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgtxt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatetime(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NoticeMsgEntry entity, long rowId) {
        // Example: inserting an entity with a null LoadTime into a table whose highest id so far
        // was 7 returns rowId 8, which becomes the entity's LoadTime and key.
        entity.setLoadTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NoticeMsgEntry entity) {
        if(entity != null) {
            return entity.getLoadTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(NoticeMsgEntry entity) {
        // True once the entity has been inserted or loaded with an id, which lets the base DAO
        // choose update over insert; a null entity argument causes a NullPointerException.
        return entity.getLoadTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
