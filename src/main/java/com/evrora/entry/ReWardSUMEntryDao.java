/*
 * Maps ReWardSUMEntry objects to rows of the RE_WARD_SUMENTRY SQLite table through greenDAO's
 * AbstractDao, keyed by the nullable LoadTime value held in the "_id" column. createTable and
 * dropTable manage the schema. The bindValues pair writes an entity's seven fields into 1-based
 * statement slots for inserts and updates, and readKey and readEntity read them back from 0-based
 * cursor columns starting at an offset. Properties, the CREATE TABLE text and both directions
 * share one column order, so changing one without the others shifts values into the wrong fields.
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
 * DAO for table "RE_WARD_SUMENTRY".
 */
public class ReWardSUMEntryDao extends AbstractDao<ReWardSUMEntry, Long> {

    /**
     * The same table name literal is repeated inside createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "RE_WARD_SUMENTRY";

    /**
     * Properties of entity ReWardSUMEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal that readEntity adds to its offset.
         * true marks LoadTime as the primary key, stored in "_id", while the Id field goes to the
         * separate ID column.
         */
        public final static Property LoadTime = new Property(0, Long.class, "LoadTime", true, "_id");
        public final static Property Id = new Property(1, int.class, "Id", false, "ID");
        public final static Property Kingcoinno = new Property(2, String.class, "Kingcoinno", false, "KINGCOINNO");
        public final static Property Type = new Property(3, String.class, "Type", false, "TYPE");
        public final static Property Currency = new Property(4, String.class, "Currency", false, "CURRENCY");
        public final static Property Amount = new Property(5, double.class, "Amount", false, "AMOUNT");
        public final static Property Createtime = new Property(6, long.class, "Createtime", false, "CREATETIME");
    }


    public ReWardSUMEntryDao(DaoConfig config) {
        super(config);
    }

    public ReWardSUMEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema leaves the table as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The fields backed by primitives (Id, Amount, Createtime) are NOT NULL. The key and the
        // three text columns accept NULL, which matches the null checks on both the bind and the
        // read side.
        db.execSQL("CREATE TABLE " + constraint + "\"RE_WARD_SUMENTRY\" (" + //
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RE_WARD_SUMENTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReWardSUMEntry entity) {
        // greenDAO reuses statements, so this clear is needed: without it a slot skipped below
        // would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        Long loadTime = entity.getLoadTime();
        // A null LoadTime leaves slot 1 as NULL, so SQLite's INTEGER PRIMARY KEY AUTOINCREMENT
        // assigns the next row id. updateKeyAfterInsert then copies that id into the entity.
        if (loadTime != null) {
            stmt.bindLong(1, loadTime);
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
        // Amount goes in as a SQLite REAL and Createtime as an INTEGER. Properties declares both
        // as primitives, so there is no null case.
        stmt.bindDouble(6, entity.getAmount());
        stmt.bindLong(7, entity.getCreatetime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReWardSUMEntry entity) {
        stmt.clearBindings();
 
        Long loadTime = entity.getLoadTime();
        if (loadTime != null) {
            stmt.bindLong(1, loadTime);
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReWardSUMEntry readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. With offset 3, for
        // example, LoadTime is read from column 3 and Createtime from column 9. Nullable columns
        // are tested with isNull first, and the NOT NULL ones are read directly.
        ReWardSUMEntry entity = new ReWardSUMEntry( //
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
    public void readEntity(Cursor cursor, ReWardSUMEntry entity, int offset) {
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
    protected final Long updateKeyAfterInsert(ReWardSUMEntry entity, long rowId) {
        // Receives the row id SQLite assigned to the insert. Storing it in LoadTime makes hasKey
        // true, so later updates and deletes of this object target that row.
        entity.setLoadTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReWardSUMEntry entity) {
        if(entity != null) {
            return entity.getLoadTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReWardSUMEntry entity) {
        // Unlike getKey, this dereferences entity without a null check; a null LoadTime means the
        // entity is not yet stored.
        return entity.getLoadTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
