/*
 * Stores ShowAssetsListEntry objects in the SHOW_ASSETS_LIST_ENTRY table through greenDAO's
 * AbstractDao, keyed by LoadTime in the "_id" column. bindValues turns an entity into statement
 * parameters, and readEntity and readKey rebuild it from cursor columns. The boolean Showlist
 * crosses the database as an INTEGER, so it is converted on the way in and on the way out.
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
 * DAO for table "SHOW_ASSETS_LIST_ENTRY".
 */
public class ShowAssetsListEntryDao extends AbstractDao<ShowAssetsListEntry, Long> {

    public static final String TABLENAME = "SHOW_ASSETS_LIST_ENTRY";

    /**
     * Properties of entity ShowAssetsListEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals give each column's position relative to the cursor offset. boolean.class
         * marks Showlist for the 1/0 mapping done in bindValues and readEntity.
         */
        public final static Property LoadTime = new Property(0, Long.class, "LoadTime", true, "_id");
        public final static Property Currency = new Property(1, String.class, "Currency", false, "CURRENCY");
        public final static Property Iconurl = new Property(2, String.class, "Iconurl", false, "ICONURL");
        public final static Property Showlist = new Property(3, boolean.class, "Showlist", false, "SHOWLIST");
    }


    public ShowAssetsListEntryDao(DaoConfig config) {
        super(config);
    }

    public ShowAssetsListEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SHOWLIST is INTEGER NOT NULL because SQLite has no boolean type and the field always
        // holds true or false. CURRENCY and ICONURL may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOW_ASSETS_LIST_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LoadTime
                "\"CURRENCY\" TEXT," + // 1: Currency
                "\"ICONURL\" TEXT," + // 2: Iconurl
                "\"SHOWLIST\" INTEGER NOT NULL );"); // 3: Showlist
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOW_ASSETS_LIST_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShowAssetsListEntry entity) {
        // Resets slots that a previous entity may have filled, so a null Currency or Iconurl is
        // written as NULL.
        stmt.clearBindings();
 
        Long loadTime = entity.getLoadTime();
        // When LoadTime is null, slot 1 is left unbound and SQLite generates the row id.
        if (loadTime != null) {
            stmt.bindLong(1, loadTime);
        }
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(2, Currency);
        }
 
        String Iconurl = entity.getIconurl();
        if (Iconurl != null) {
            stmt.bindString(3, Iconurl);
        }
        // The flag is stored as 1 for true and 0 for false.
        stmt.bindLong(4, entity.getShowlist() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShowAssetsListEntry entity) {
        stmt.clearBindings();
 
        Long loadTime = entity.getLoadTime();
        if (loadTime != null) {
            stmt.bindLong(1, loadTime);
        }
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(2, Currency);
        }
 
        String Iconurl = entity.getIconurl();
        if (Iconurl != null) {
            stmt.bindString(3, Iconurl);
        }
        stmt.bindLong(4, entity.getShowlist() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShowAssetsListEntry readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their ordinal. A stored 1 gives true and 0 gives false;
        // any other non-zero value would also read as true.
        ShowAssetsListEntry entity = new ShowAssetsListEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LoadTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Currency
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Iconurl
            cursor.getShort(offset + 3) != 0 // Showlist
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShowAssetsListEntry entity, int offset) {
        entity.setLoadTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrency(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconurl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Uses the same non-zero test as the constructor form above, so both read paths give the
        // same flag for the same row.
        entity.setShowlist(cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ShowAssetsListEntry entity, long rowId) {
        // Puts the inserted row's id into LoadTime, so the object now refers to that row.
        entity.setLoadTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShowAssetsListEntry entity) {
        if(entity != null) {
            return entity.getLoadTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShowAssetsListEntry entity) {
        // A null LoadTime marks the entity as never inserted; a null entity here throws instead of
        // returning false.
        return entity.getLoadTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
