/*
 * Maps WalletHistoryEntry objects to rows of the WALLET_HISTORY_ENTRY SQLite table for greenDAO's
 * AbstractDao, which calls these overrides when it saves or loads. Saving goes from entity to
 * bindValues, which fills a prepared statement's 15 positions in column order. Loading goes from
 * cursor to readEntity or readKey, using the same column order shifted by an offset. The row key
 * is Createtime, stored in the _id column, not the Id field, and updateKeyAfterInsert copies the
 * row id back into Createtime after an insert. The column order in Properties, createTable,
 * bindValues and readEntity must stay aligned.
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
 * DAO for table "WALLET_HISTORY_ENTRY".
*/
public class WalletHistoryEntryDao extends AbstractDao<WalletHistoryEntry, Long> {

    /**
     * createTable and dropTable repeat this name literally in their SQL, so renaming the table
     * means changing those strings too.
     */
    public static final String TABLENAME = "WALLET_HISTORY_ENTRY";

    /**
     * Properties of entity WalletHistoryEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position: readEntity adds it to its offset,
         * and bindValues adds one to it. Id is an ordinary INTEGER column and not the key.
         */
        public final static Property Id = new Property(0, int.class, "Id", false, "ID");
        public final static Property Ttype = new Property(1, String.class, "Ttype", false, "TTYPE");
        public final static Property Currency = new Property(2, String.class, "Currency", false, "CURRENCY");
        public final static Property Value = new Property(3, double.class, "Value", false, "VALUE");
        public final static Property Amount = new Property(4, double.class, "Amount", false, "AMOUNT");
        public final static Property Kingcoinno = new Property(5, String.class, "Kingcoinno", false, "KINGCOINNO");
        public final static Property Blockchainaddress = new Property(6, String.class, "Blockchainaddress", false, "BLOCKCHAINADDRESS");
        public final static Property Feesrate = new Property(7, double.class, "Feesrate", false, "FEESRATE");
        public final static Property Feesvalue = new Property(8, double.class, "Feesvalue", false, "FEESVALUE");
        /**
         * Createtime is the only property flagged as primary key (fourth argument true) and maps
         * to _id, which in SQLite aliases the rowid. A plain insert of a second entry with the
         * same Createtime therefore breaks the key's uniqueness.
         */
        public final static Property Createtime = new Property(9, long.class, "Createtime", true, "_id");
        public final static Property LoadTime = new Property(10, long.class, "LoadTime", false, "LOAD_TIME");
        /**
         * Kept in an INTEGER column as 1 or 0; see bindValues and readEntity.
         */
        public final static Property Freezing = new Property(11, boolean.class, "Freezing", false, "FREEZING");
        public final static Property Txid = new Property(12, String.class, "Txid", false, "TXID");
        public final static Property Txstatus = new Property(13, String.class, "Txstatus", false, "TXSTATUS");
        public final static Property Fromaddress = new Property(14, String.class, "Fromaddress", false, "FROMADDRESS");
    }


    public WalletHistoryEntryDao(DaoConfig config) {
        super(config);
    }
    
    public WalletHistoryEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow Property order 0–14. Primitive fields are NOT NULL and String fields
        // allow NULL, which matches the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"WALLET_HISTORY_ENTRY\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: Id
                "\"TTYPE\" TEXT," + // 1: Ttype
                "\"CURRENCY\" TEXT," + // 2: Currency
                "\"VALUE\" REAL NOT NULL ," + // 3: Value
                "\"AMOUNT\" REAL NOT NULL ," + // 4: Amount
                "\"KINGCOINNO\" TEXT," + // 5: Kingcoinno
                "\"BLOCKCHAINADDRESS\" TEXT," + // 6: Blockchainaddress
                "\"FEESRATE\" REAL NOT NULL ," + // 7: Feesrate
                "\"FEESVALUE\" REAL NOT NULL ," + // 8: Feesvalue
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 9: Createtime
                "\"LOAD_TIME\" INTEGER NOT NULL ," + // 10: LoadTime
                "\"FREEZING\" INTEGER NOT NULL ," + // 11: Freezing
                "\"TXID\" TEXT," + // 12: Txid
                "\"TXSTATUS\" TEXT," + // 13: Txstatus
                "\"FROMADDRESS\" TEXT);"); // 14: Fromaddress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WALLET_HISTORY_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WalletHistoryEntry entity) {
        // The statement is reused, and null strings are simply not bound below. Without this
        // clear, the previous entity's value at that position would be written instead of NULL.
        stmt.clearBindings();
        // Statement positions are 1-based, so each column binds at its Property index plus one;
        // for example Createtime (index 9) binds at 10 and Fromaddress (14) at 15.
        stmt.bindLong(1, entity.getId());
 
        String Ttype = entity.getTtype();
        // A null string is skipped, leaving the cleared position, which SQLite stores as NULL.
        if (Ttype != null) {
            stmt.bindString(2, Ttype);
        }
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(3, Currency);
        }
        stmt.bindDouble(4, entity.getValue());
        stmt.bindDouble(5, entity.getAmount());
 
        String Kingcoinno = entity.getKingcoinno();
        if (Kingcoinno != null) {
            stmt.bindString(6, Kingcoinno);
        }
 
        String Blockchainaddress = entity.getBlockchainaddress();
        if (Blockchainaddress != null) {
            stmt.bindString(7, Blockchainaddress);
        }
        stmt.bindDouble(8, entity.getFeesrate());
        stmt.bindDouble(9, entity.getFeesvalue());
        // This value becomes the _id key, so the row id equals the entity's Createtime instead of
        // one chosen by SQLite.
        stmt.bindLong(10, entity.getCreatetime());
        stmt.bindLong(11, entity.getLoadTime());
        // true is written as 1 and false as 0, since SQLite has no boolean type.
        stmt.bindLong(12, entity.getFreezing() ? 1L: 0L);
 
        String Txid = entity.getTxid();
        if (Txid != null) {
            stmt.bindString(13, Txid);
        }
 
        String Txstatus = entity.getTxstatus();
        if (Txstatus != null) {
            stmt.bindString(14, Txstatus);
        }
 
        String Fromaddress = entity.getFromaddress();
        if (Fromaddress != null) {
            stmt.bindString(15, Fromaddress);
        }
    }

    /**
     * Uses the same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement,
     * so any column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WalletHistoryEntry entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String Ttype = entity.getTtype();
        if (Ttype != null) {
            stmt.bindString(2, Ttype);
        }
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(3, Currency);
        }
        stmt.bindDouble(4, entity.getValue());
        stmt.bindDouble(5, entity.getAmount());
 
        String Kingcoinno = entity.getKingcoinno();
        if (Kingcoinno != null) {
            stmt.bindString(6, Kingcoinno);
        }
 
        String Blockchainaddress = entity.getBlockchainaddress();
        if (Blockchainaddress != null) {
            stmt.bindString(7, Blockchainaddress);
        }
        stmt.bindDouble(8, entity.getFeesrate());
        stmt.bindDouble(9, entity.getFeesvalue());
        stmt.bindLong(10, entity.getCreatetime());
        stmt.bindLong(11, entity.getLoadTime());
        stmt.bindLong(12, entity.getFreezing() ? 1L: 0L);
 
        String Txid = entity.getTxid();
        if (Txid != null) {
            stmt.bindString(13, Txid);
        }
 
        String Txstatus = entity.getTxstatus();
        if (Txstatus != null) {
            stmt.bindString(14, Txstatus);
        }
 
        String Fromaddress = entity.getFromaddress();
        if (Fromaddress != null) {
            stmt.bindString(15, Fromaddress);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column index 9 (_id); with offset 0 that is cursor column 9, and with
        // offset 15 it is column 24. No null check is made because the column is NOT NULL.
        return cursor.getLong(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public WalletHistoryEntry readEntity(Cursor cursor, int offset) {
        // Builds the entity through its 15-argument constructor in column order. A NULL cell gives
        // a null string, numbers are read directly, and any nonzero FREEZING value reads as true.
        WalletHistoryEntry entity = new WalletHistoryEntry( //
            cursor.getInt(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Ttype
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Currency
            cursor.getDouble(offset + 3), // Value
            cursor.getDouble(offset + 4), // Amount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Kingcoinno
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Blockchainaddress
            cursor.getDouble(offset + 7), // Feesrate
            cursor.getDouble(offset + 8), // Feesvalue
            cursor.getLong(offset + 9), // Createtime
            cursor.getLong(offset + 10), // LoadTime
            cursor.getShort(offset + 11) != 0, // Freezing
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Txid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Txstatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // Fromaddress
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WalletHistoryEntry entity, int offset) {
        // Refills an existing entity in place with the same mapping as the constructor path, so
        // both must change together.
        entity.setId(cursor.getInt(offset + 0));
        entity.setTtype(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.getDouble(offset + 3));
        entity.setAmount(cursor.getDouble(offset + 4));
        entity.setKingcoinno(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBlockchainaddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFeesrate(cursor.getDouble(offset + 7));
        entity.setFeesvalue(cursor.getDouble(offset + 8));
        entity.setCreatetime(cursor.getLong(offset + 9));
        entity.setLoadTime(cursor.getLong(offset + 10));
        entity.setFreezing(cursor.getShort(offset + 11) != 0);
        entity.setTxid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTxstatus(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFromaddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WalletHistoryEntry entity, long rowId) {
        // Because _id aliases the rowid, the rowId equals the Createtime that was bound; writing
        // it back keeps the entity and its key in step.
        entity.setCreatetime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WalletHistoryEntry entity) {
        if(entity != null) {
            // Returns the boxed Createtime; a null entity yields null instead of throwing.
            return entity.getCreatetime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WalletHistoryEntry entity) {
        // Any call throws UnsupportedOperationException. Createtime is a primitive long, so there
        // is no null state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
