/*
 * Maps BalanceEntry to the BALANCE_ENTRY table for greenDAO, which calls these overrides while
 * saving and loading. LoadTime is the key in column _id, followed by SYMBOL and AMOUNT. The same
 * column order, 0 to 2, runs through the Properties ordinals, the CREATE TABLE text, the statement
 * bind positions (1 to 3) and the cursor offsets, so changing one means changing all of them.
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.evrora.wallet.entry;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evrora.entry.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BALANCE_ENTRY".
 */
public class BalanceEntryDao extends AbstractDao<BalanceEntry, Long> {

    public static final String TABLENAME = "BALANCE_ENTRY";

    public static class Properties {
        /**
         * Ordinal 0, the primary key (true), stored in column _id.
         */
        public final static Property LoadTime = new Property(0, Long.class, "LoadTime", true, "_id");
        public final static Property Symbol = new Property(1, String.class, "Symbol", false, "SYMBOL");
        public final static Property Amount = new Property(2, String.class, "Amount", false, "AMOUNT");
    }


    public BalanceEntryDao(DaoConfig config) {
        super(config);
    }

    public BalanceEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running the create statement on a database that already has the table
        // does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BALANCE_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LoadTime
                "\"SYMBOL\" TEXT," + // 1: Symbol
                "\"AMOUNT\" TEXT);"); // 2: Amount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that is missing is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BALANCE_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BalanceEntry entity) {
        // A statement may be reused, so clearing it makes a null field go in as NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();

        Long LoadTime = entity.getLoadTime();
        if (LoadTime != null) {
            // Bind positions start at 1; leaving a null key unbound lets AUTOINCREMENT assign it.
            stmt.bindLong(1, LoadTime);
        }

        String Symbol = entity.getSymbol();
        if (Symbol != null) {
            stmt.bindString(2, Symbol);
        }

        String Amount = entity.getAmount();
        if (Amount != null) {
            stmt.bindString(3, Amount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BalanceEntry entity) {
        // The same binding for the framework SQLiteStatement; the two overloads must stay in step.
        stmt.clearBindings();

        Long LoadTime = entity.getLoadTime();
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }

        String Symbol = entity.getSymbol();
        if (Symbol != null) {
            stmt.bindString(2, Symbol);
        }

        String Amount = entity.getAmount();
        if (Amount != null) {
            stmt.bindString(3, Amount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this read from a cursor in which the entity's columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BalanceEntry readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull, so SQL NULL becomes Java null instead of 0 or an
        // empty string.
        BalanceEntry entity = new BalanceEntry( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LoadTime
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Symbol
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Amount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BalanceEntry entity, int offset) {
        // Fills an existing entity in place, in the same column order as the method above.
        entity.setLoadTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSymbol(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAmount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(BalanceEntry entity, long rowId) {
        // Stores the new row id as LoadTime, so the entity holds its key after insert.
        entity.setLoadTime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BalanceEntry entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getLoadTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BalanceEntry entity) {
        // False while LoadTime is null, as before the first insert.
        return entity.getLoadTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on these entities.
        return true;
    }

}
