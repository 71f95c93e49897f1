/*
 * Maps ReWardHistoryEntry objects to rows of the RE_WARD_HISTORY_ENTRY table through greenDAO's
 * AbstractDao, keyed by LoadTime in the "_id" column. Properties ordinals, the CREATE TABLE
 * columns, the bind indexes (ordinal plus one) and the cursor offsets all follow one seven-column
 * order, so they must be changed together. bindValues copies entity fields into a statement for
 * insert or update, readEntity copies a cursor row back, and updateKeyAfterInsert stores the new
 * row id in LoadTime.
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
 * DAO for table "RE_WARD_HISTORY_ENTRY".
*/
public class ReWardHistoryEntryDao extends AbstractDao<ReWardHistoryEntry, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "RE_WARD_HISTORY_ENTRY";

    /**
     * Properties of entity ReWardHistoryEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only primary-key property, mapped to "_id" at ordinal 0; it is a boxed Long so null
         * can mean not yet inserted.
         */
        public final static Property LoadTime = new Property(0, Long.class, "LoadTime", true, "_id");
        /**
         * A plain int column with no unique constraint, separate from the LoadTime key.
         */
        public final static Property Id = new Property(1, int.class, "Id", false, "ID");
        public final static Property Kingcoinno = new Property(2, String.class, "Kingcoinno", false, "KINGCOINNO");
        public final static Property Type = new Property(3, String.class, "Type", false, "TYPE");
        public final static Property Currency = new Property(4, String.class, "Currency", false, "CURRENCY");
        public final static Property Amount = new Property(5, double.class, "Amount", false, "AMOUNT");
        public final static Property Createtime = new Property(6, long.class, "Createtime", false, "CREATETIME");
    }


    public ReWardHistoryEntryDao(DaoConfig config) {
        super(config);
    }
    
    public ReWardHistoryEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, so creating the table twice does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID, AMOUNT and CREATETIME are NOT NULL to match their primitive fields, while the three
        // TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RE_WARD_HISTORY_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LoadTime
                "\"ID\" INTEGER NOT NULL ," + // 1: Id
                "\"KINGCOINNO\" TEXT," + // 2: Kingcoinno
                "\"TYPE\" TEXT," + // 3: Type
                "\"CURRENCY\" TEXT," + // 4: Currency
                "\"AMOUNT\" REAL NOT NULL ," + // 5: Amount
                "\"CREATETIME\" INTEGER NOT NULL );"); // 6: Createtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops every reward history row; ifExists suppresses the error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RE_WARD_HISTORY_ENTRY\"";
        db.execSQL(sql);
    }

    /**
     * Binds the seven parameters, with parameter n taking ordinal n-1; for example, Amount
     * (ordinal 5) binds to parameter 6 and Createtime to parameter 7. The SQLiteStatement overload
     * repeats this body and must be kept identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReWardHistoryEntry entity) {
        // Clearing first makes each skipped null field bind as SQL NULL rather than reuse a value
        // from an earlier binding.
        stmt.clearBindings();
 
        Long LoadTime = entity.getLoadTime();
        // When LoadTime is null, parameter 1 stays unbound, so "_id" is NULL and SQLite assigns
        // the next row id on insert.
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }
        stmt.bindLong(2, entity.getId());
 
        String Kingcoinno = entity.getKingcoinno();
        // For example, a record whose Kingcoinno is null leaves parameter 3 unbound, so KINGCOINNO
        // is stored as NULL; Type and Currency follow the same pattern.
        if (Kingcoinno != null) {
            stmt.bindString(3, Kingcoinno);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(4, Type);
        }
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(5, Currency);
        }
        // Primitive values are bound without a check, matching their NOT NULL columns.
        stmt.bindDouble(6, entity.getAmount());
        stmt.bindLong(7, entity.getCreatetime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReWardHistoryEntry entity) {
        stmt.clearBindings();
 
        Long LoadTime = entity.getLoadTime();
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }
        stmt.bindLong(2, entity.getId());
 
        String Kingcoinno = entity.getKingcoinno();
        if (Kingcoinno != null) {
            stmt.bindString(3, Kingcoinno);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(4, Type);
        }
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(5, Currency);
        }
        stmt.bindDouble(6, entity.getAmount());
        stmt.bindLong(7, entity.getCreatetime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column only, giving null for a NULL "_id" instead of getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReWardHistoryEntry readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the ordinal, so with offset 4, for example, Amount comes
        // from cursor column 9. The three String columns are null-checked, while Id, Amount and
        // Createtime are read directly because their columns are NOT NULL.
        ReWardHistoryEntry entity = new ReWardHistoryEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LoadTime
            cursor.getInt(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Kingcoinno
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Currency
            cursor.getDouble(offset + 5), // Amount
            cursor.getLong(offset + 6) // Createtime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReWardHistoryEntry entity, int offset) {
        // Overwrites all seven fields of the passed entity in place, with the same offsets and
        // null rules as the constructing overload.
        entity.setLoadTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setKingcoinno(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrency(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAmount(cursor.getDouble(offset + 5));
        entity.setCreatetime(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ReWardHistoryEntry entity, long rowId) {
        // Copies the row id assigned on insert into LoadTime and returns it to the base class as
        // the entity's key.
        entity.setLoadTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReWardHistoryEntry entity) {
        // A null entity returns a null key rather than throwing.
        if(entity != null) {
            return entity.getLoadTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ReWardHistoryEntry entity) {
        // An entity has a key once LoadTime is non-null, which holds after an insert or a read.
        return entity.getLoadTime() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update these rows by key.
        return true;
    }
    
}
