/*
 * Maps ExchangeHistoryEntry objects to rows of the EXCHANGE_HISTORY_ENTRY SQLite table for the
 * greenDAO base DAO. The base DAO calls the bind methods on insert or update, and the read methods
 * when it turns cursor rows back into entities. Column order is shared by Properties, the CREATE
 * TABLE statement, the 1-based bind indexes and the 0-based cursor offsets, so all four must
 * change together. The key is the primitive Createtime, stored in the _id column, so every insert
 * supplies its own key and two entries with the same Createtime collide on the primary key.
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
 * DAO for table "EXCHANGE_HISTORY_ENTRY".
 * The row key is the entity's Createtime, stored in column "_id".
 */
public class ExchangeHistoryEntryDao extends AbstractDao<ExchangeHistoryEntry, Long> {

    public static final String TABLENAME = "EXCHANGE_HISTORY_ENTRY";

    /**
     * Properties of entity ExchangeHistoryEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow column order: ordinal n is read at cursor offset + n and bound at
         * statement index n + 1. Only Createtime, ordinal 9, is flagged as the primary key, and it
         * is stored in _id.
         */
        public final static Property Id = new Property(0, int.class, "Id", false, "ID");
        public final static Property Buycurrency = new Property(1, String.class, "Buycurrency", false, "BUYCURRENCY");
        public final static Property Buyamount = new Property(2, double.class, "Buyamount", false, "BUYAMOUNT");
        public final static Property Sellcurrency = new Property(3, String.class, "Sellcurrency", false, "SELLCURRENCY");
        public final static Property Sellamount = new Property(4, double.class, "Sellamount", false, "SELLAMOUNT");
        public final static Property Kingcoinno = new Property(5, String.class, "Kingcoinno", false, "KINGCOINNO");
        public final static Property Deviceid = new Property(6, String.class, "Deviceid", false, "DEVICEID");
        public final static Property Feesrate = new Property(7, double.class, "Feesrate", false, "FEESRATE");
        public final static Property Feesvalue = new Property(8, double.class, "Feesvalue", false, "FEESVALUE");
        public final static Property Createtime = new Property(9, long.class, "Createtime", true, "_id");
        public final static Property Txid = new Property(10, String.class, "Txid", false, "TXID");
        public final static Property Txstatus = new Property(11, String.class, "Txstatus", false, "TXSTATUS");
    }


    public ExchangeHistoryEntryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant tied to a DaoSession; the one-argument form is for use without a session.
     */
    public ExchangeHistoryEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias without
        // AUTOINCREMENT; since Createtime is always bound, the inserted row id equals the given
        // Createtime. Numeric columns are NOT NULL because their Java fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"EXCHANGE_HISTORY_ENTRY\" (" + //
                "\"ID\" INTEGER NOT NULL ," + // 0: Id
                "\"BUYCURRENCY\" TEXT," + // 1: Buycurrency
                "\"BUYAMOUNT\" REAL NOT NULL ," + // 2: Buyamount
                "\"SELLCURRENCY\" TEXT," + // 3: Sellcurrency
                "\"SELLAMOUNT\" REAL NOT NULL ," + // 4: Sellamount
                "\"KINGCOINNO\" TEXT," + // 5: Kingcoinno
                "\"DEVICEID\" TEXT," + // 6: Deviceid
                "\"FEESRATE\" REAL NOT NULL ," + // 7: Feesrate
                "\"FEESVALUE\" REAL NOT NULL ," + // 8: Feesvalue
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 9: Createtime
                "\"TXID\" TEXT," + // 10: Txid
                "\"TXSTATUS\" TEXT);"); // 11: Txstatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true avoids an error when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXCHANGE_HISTORY_ENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExchangeHistoryEntry entity) {
        // Statements are reused across entities, so clearing first leaves each null string below
        // unbound, which SQLite stores as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bind index is the property ordinal plus one; Id is a primitive int, so it is always
        // bound.
        stmt.bindLong(1, entity.getId());
 
        String Buycurrency = entity.getBuycurrency();
        if (Buycurrency != null) {
            stmt.bindString(2, Buycurrency);
        }
        stmt.bindDouble(3, entity.getBuyamount());
 
        String Sellcurrency = entity.getSellcurrency();
        if (Sellcurrency != null) {
            stmt.bindString(4, Sellcurrency);
        }
        stmt.bindDouble(5, entity.getSellamount());
 
        String Kingcoinno = entity.getKingcoinno();
        if (Kingcoinno != null) {
            stmt.bindString(6, Kingcoinno);
        }
 
        String Deviceid = entity.getDeviceid();
        if (Deviceid != null) {
            stmt.bindString(7, Deviceid);
        }
        stmt.bindDouble(8, entity.getFeesrate());
        stmt.bindDouble(9, entity.getFeesvalue());
        // Createtime goes into _id, so this value becomes the row key; for example, Createtime 42
        // inserts a row whose rowid is 42.
        stmt.bindLong(10, entity.getCreatetime());
 
        String Txid = entity.getTxid();
        if (Txid != null) {
            stmt.bindString(11, Txid);
        }
 
        String Txstatus = entity.getTxstatus();
        if (Txstatus != null) {
            stmt.bindString(12, Txstatus);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExchangeHistoryEntry entity) {
        // Same bindings as the DatabaseStatement version above, for a raw Android SQLiteStatement;
        // the two must stay identical or rows written through one path would differ from the
        // other.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String Buycurrency = entity.getBuycurrency();
        if (Buycurrency != null) {
            stmt.bindString(2, Buycurrency);
        }
        stmt.bindDouble(3, entity.getBuyamount());
 
        String Sellcurrency = entity.getSellcurrency();
        if (Sellcurrency != null) {
            stmt.bindString(4, Sellcurrency);
        }
        stmt.bindDouble(5, entity.getSellamount());
 
        String Kingcoinno = entity.getKingcoinno();
        if (Kingcoinno != null) {
            stmt.bindString(6, Kingcoinno);
        }
 
        String Deviceid = entity.getDeviceid();
        if (Deviceid != null) {
            stmt.bindString(7, Deviceid);
        }
        stmt.bindDouble(8, entity.getFeesrate());
        stmt.bindDouble(9, entity.getFeesvalue());
        stmt.bindLong(10, entity.getCreatetime());
 
        String Txid = entity.getTxid();
        if (Txid != null) {
            stmt.bindString(11, Txid);
        }
 
        String Txstatus = entity.getTxstatus();
        if (Txstatus != null) {
            stmt.bindString(12, Txstatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 9, so with offset 0 it is read from cursor column 9, and with
        // offset 3 (entity columns after three others in a joined query) from column 12. The
        // column is NOT NULL, so no null check is needed.
        return cursor.getLong(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public ExchangeHistoryEntry readEntity(Cursor cursor, int offset) {
        // Builds a new entity from cursor columns offset to offset + 11. String columns are
        // checked with isNull so SQL NULL becomes Java null, while numeric columns are NOT NULL
        // and read directly.
        ExchangeHistoryEntry entity = new ExchangeHistoryEntry( //
            cursor.getInt(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Buycurrency
            cursor.getDouble(offset + 2), // Buyamount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Sellcurrency
            cursor.getDouble(offset + 4), // Sellamount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Kingcoinno
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Deviceid
            cursor.getDouble(offset + 7), // Feesrate
            cursor.getDouble(offset + 8), // Feesvalue
            cursor.getLong(offset + 9), // Createtime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Txid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // Txstatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExchangeHistoryEntry entity, int offset) {
        // Refreshes an existing entity in place with the same column mapping as the
        // constructor-based readEntity, so both must change together.
        entity.setId(cursor.getInt(offset + 0));
        entity.setBuycurrency(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBuyamount(cursor.getDouble(offset + 2));
        entity.setSellcurrency(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSellamount(cursor.getDouble(offset + 4));
        entity.setKingcoinno(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDeviceid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFeesrate(cursor.getDouble(offset + 7));
        entity.setFeesvalue(cursor.getDouble(offset + 8));
        entity.setCreatetime(cursor.getLong(offset + 9));
        entity.setTxid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTxstatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ExchangeHistoryEntry entity, long rowId) {
        // For this table rowId is the rowid alias _id, which was bound from Createtime, so this
        // writes back the value Createtime already held.
        entity.setCreatetime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExchangeHistoryEntry entity) {
        if(entity != null) {
            return entity.getCreatetime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ExchangeHistoryEntry entity) {
        // Every call throws because the key is a primitive long that can never be null, so callers
        // must choose insert or update themselves instead of asking whether a key is present.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base DAO change entity fields after database operations, such as writing
        // the row id back through updateKeyAfterInsert.
        return true;
    }
    
}
