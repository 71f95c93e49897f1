/*
 * Maps PriceTrendEntry objects to rows of the PRICE_TREND_ENTRY table via greenDAO's AbstractDao,
 * keyed by LoadTime in the "_id" column. The five columns share one order across Properties, the
 * CREATE TABLE text, the bind indexes (ordinal plus one) and the cursor offsets, so a change to
 * one must be mirrored in the rest. Inserts bind from the entity, reads rebuild or refill it from
 * a cursor, and updateKeyAfterInsert copies the new row id back into LoadTime.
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
 * DAO for table "PRICE_TREND_ENTRY".
*/
public class PriceTrendEntryDao extends AbstractDao<PriceTrendEntry, Long> {

    public static final String TABLENAME = "PRICE_TREND_ENTRY";

    /**
     * Properties of entity PriceTrendEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The sole primary-key property, mapped to "_id" at ordinal 0; null marks an entity that
         * has not been inserted.
         */
        public final static Property LoadTime = new Property(0, Long.class, "LoadTime", true, "_id");
        public final static Property Time = new Property(1, long.class, "Time", false, "TIME");
        public final static Property Currency = new Property(2, String.class, "Currency", false, "CURRENCY");
        public final static Property Price = new Property(3, double.class, "Price", false, "PRICE");
        public final static Property TrendType = new Property(4, String.class, "TrendType", false, "TREND_TYPE");
    }


    public PriceTrendEntryDao(DaoConfig config) {
        super(config);
    }
    
    public PriceTrendEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true prefixes "IF NOT EXISTS " so that repeated creation does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME and PRICE are NOT NULL to match their primitive fields, while CURRENCY and
        // TREND_TYPE may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_TREND_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LoadTime
                "\"TIME\" INTEGER NOT NULL ," + // 1: Time
                "\"CURRENCY\" TEXT," + // 2: Currency
                "\"PRICE\" REAL NOT NULL ," + // 3: Price
                "\"TREND_TYPE\" TEXT);"); // 4: TrendType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and all its trend points; ifExists avoids an error when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_TREND_ENTRY\"";
        db.execSQL(sql);
    }

    /**
     * Binds the five parameters in ordinal-plus-one order, for example Price (ordinal 3) to
     * parameter 4; the SQLiteStatement overload below must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceTrendEntry entity) {
        // Clearing first makes any skipped null field bind as SQL NULL instead of keeping an
        // earlier value.
        stmt.clearBindings();
 
        Long LoadTime = entity.getLoadTime();
        // Leaving the key unbound when it is null lets AUTOINCREMENT pick the row id on insert.
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }
        stmt.bindLong(2, entity.getTime());
 
        String Currency = entity.getCurrency();
        // A null Currency or TrendType leaves its parameter unbound, so the column is stored as
        // NULL.
        if (Currency != null) {
            stmt.bindString(3, Currency);
        }
        stmt.bindDouble(4, entity.getPrice());
 
        String TrendType = entity.getTrendType();
        if (TrendType != null) {
            stmt.bindString(5, TrendType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceTrendEntry entity) {
        stmt.clearBindings();
 
        Long LoadTime = entity.getLoadTime();
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }
        stmt.bindLong(2, entity.getTime());
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(3, Currency);
        }
        stmt.bindDouble(4, entity.getPrice());
 
        String TrendType = entity.getTrendType();
        if (TrendType != null) {
            stmt.bindString(5, TrendType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL "_id" rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PriceTrendEntry readEntity(Cursor cursor, int offset) {
        // Reads columns at offset plus the ordinal; with offset 2, for example, Price is read from
        // cursor column 5. Time and Price are read without a null check because their columns are
        // NOT NULL.
        PriceTrendEntry entity = new PriceTrendEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LoadTime
            cursor.getLong(offset + 1), // Time
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Currency
            cursor.getDouble(offset + 3), // Price
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // TrendType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PriceTrendEntry entity, int offset) {
        // Refills an existing entity from the row, using the same offsets and null handling as the
        // constructing overload.
        entity.setLoadTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrice(cursor.getDouble(offset + 3));
        entity.setTrendType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PriceTrendEntry entity, long rowId) {
        // Gives the entity the row id SQLite assigned and returns it to the base class as the key.
        entity.setLoadTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PriceTrendEntry entity) {
        // Tolerates a null entity by returning a null key.
        if(entity != null) {
            return entity.getLoadTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PriceTrendEntry entity) {
        // True once LoadTime has been set by an insert or a read.
        return entity.getLoadTime() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to update rows of this entity by key.
        return true;
    }
    
}
