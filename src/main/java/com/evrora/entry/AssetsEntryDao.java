/*
 * Maps AssetsEntry to the ASSETS_ENTRY table through greenDAO. createTable and dropTable manage
 * the schema, and bindValues writes entity fields into insert and update statements by one-based
 * parameter index. readEntity and readKey read them back by zero-based cursor offset, and
 * updateKeyAfterInsert stores the new row id in LoadTime. The column order in createTable, the
 * bind indexes, the read offsets and the Properties ordinals must all agree, so changing one means
 * changing them all.
 */
package com.evrora.entry;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AssetsEntryDao extends AbstractDao<AssetsEntry, Long> {

    public static final String TABLENAME = "ASSETS_ENTRY";

    public AssetsEntryDao(DaoConfig config) {
        super(config);
    }
    /**
     * Takes the session as well as the config, for DAOs created within a DaoSession.
     */
    public AssetsEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement succeeds when the table already exists instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column position here sets each field's index; SHOWLIST holds the boolean as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSETS_ENTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LoadTime
                "\"ID\" INTEGER NOT NULL ," + // 1: Id
                "\"CURRENCY\" TEXT," + // 2: Currency
                "\"AMOUNT\" REAL NOT NULL ," + // 3: Amount
                "\"KINGCOINNO\" TEXT," + // 4: Kingcoinno
                "\"STORAGEADDRESS\" TEXT," + // 5: Storageaddress
                "\"SHOWLIST\" INTEGER NOT NULL ," + // 6: Showlist
                "\"MEMO\" TEXT);"); // 7: Memo
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSETS_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AssetsEntry entity) {
        // Clearing first stops a reused statement from keeping values from the previous entity; a
        // skipped null field then stays bound as NULL. For example, an entity with a null LoadTime
        // binds `_id` as NULL, and SQLite's autoincrement assigns a new id.
        stmt.clearBindings();
 
        Long LoadTime = entity.getLoadTime();
        if (LoadTime != null) {
            // Parameter index is the column position plus one: LoadTime is column 0 and binds at
            // index 1.
            stmt.bindLong(1, LoadTime);
        }
        stmt.bindLong(2, entity.getId());
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(3, Currency);
        }
        stmt.bindDouble(4, entity.getAmount());
 
        String Kingcoinno = entity.getKingcoinno();
        if (Kingcoinno != null) {
            stmt.bindString(5, Kingcoinno);
        }
 
        String Storageaddress = entity.getStorageaddress();
        if (Storageaddress != null) {
            stmt.bindString(6, Storageaddress);
        }
        // Encodes the boolean as 1 or 0, matching the nonzero test in readEntity.
        stmt.bindLong(7, entity.getShowlist() ? 1L: 0L);
 
        String Memo = entity.getMemo();
        if (Memo != null) {
            stmt.bindString(8, Memo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AssetsEntry entity) {
        // Same logic as the DatabaseStatement overload; the two must be changed together.
        stmt.clearBindings();
 
        Long LoadTime = entity.getLoadTime();
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }
        stmt.bindLong(2, entity.getId());
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(3, Currency);
        }
        stmt.bindDouble(4, entity.getAmount());
 
        String Kingcoinno = entity.getKingcoinno();
        if (Kingcoinno != null) {
            stmt.bindString(5, Kingcoinno);
        }
 
        String Storageaddress = entity.getStorageaddress();
        if (Storageaddress != null) {
            stmt.bindString(6, Storageaddress);
        }
        stmt.bindLong(7, entity.getShowlist() ? 1L: 0L);
 
        String Memo = entity.getMemo();
        if (Memo != null) {
            stmt.bindString(8, Memo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway into a wider cursor; offset plus 0 is
        // `_id`.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AssetsEntry readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first, and NOT NULL columns are read directly;
        // any nonzero SHOWLIST value becomes true.
        AssetsEntry entity = new AssetsEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LoadTime
            cursor.getInt(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Currency
            cursor.getDouble(offset + 3), // Amount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Kingcoinno
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Storageaddress
            cursor.getShort(offset + 6) != 0, // Showlist
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // Memo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AssetsEntry entity, int offset) {
        // Overwrites every field of an existing object in place, in the same column order as the
        // constructor form.
        entity.setLoadTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAmount(cursor.getDouble(offset + 3));
        entity.setKingcoinno(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStorageaddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShowlist(cursor.getShort(offset + 6) != 0);
        entity.setMemo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AssetsEntry entity, long rowId) {
        // Makes the entity keyed after insert, so later updates and deletes find its row.
        entity.setLoadTime(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AssetsEntry entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getLoadTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AssetsEntry entity) {
        // True once LoadTime is set, either by an insert or by the caller.
        return entity.getLoadTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows by key.
        return true;
    }
    
    /** Properties of entity AssetsEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column index; only LoadTime is flagged as the primary key,
         * mapped to `_id`.
         */
        public final static Property LoadTime = new Property(0, Long.class, "LoadTime", true, "_id");
        public final static Property Id = new Property(1, int.class, "Id", false, "ID");
        public final static Property Currency = new Property(2, String.class, "Currency", false, "CURRENCY");
        public final static Property Amount = new Property(3, double.class, "Amount", false, "AMOUNT");
        public final static Property Kingcoinno = new Property(4, String.class, "Kingcoinno", false, "KINGCOINNO");
        public final static Property Storageaddress = new Property(5, String.class, "Storageaddress", false, "STORAGEADDRESS");
        public final static Property Showlist = new Property(6, boolean.class, "Showlist", false, "SHOWLIST");
        public final static Property Memo = new Property(7, String.class, "Memo", false, "MEMO");
    };

}
