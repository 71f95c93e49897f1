/*
 * Maps PriceEntry objects to rows of the PRICE_ENTRY SQLite table through greenDAO's AbstractDao,
 * keyed by the LoadTime field stored in the "_id" column. createTable and dropTable manage the
 * schema. The bindValues overloads copy an entity's fields into the parameters of an insert or
 * update statement, and the readEntity overloads copy a cursor row back into either a new object
 * or an existing one. One column order is shared by the Properties ordinals, the CREATE TABLE
 * text, the bind indexes (ordinal plus one) and the cursor offsets, so all four must change
 * together.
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
 * DAO for table "PRICE_ENTRY".
*/
public class PriceEntryDao extends AbstractDao<PriceEntry, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable, since those
     * methods do not read this constant.
     */
    public static final String TABLENAME = "PRICE_ENTRY";

    /**
     * Properties of entity PriceEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only primary-key property (fourth argument true), mapped to the "_id" column at
         * ordinal 0. It is a boxed Long so that null can mean the entity has not been inserted
         * yet.
         */
        public final static Property LoadTime = new Property(0, Long.class, "LoadTime", true, "_id");
        /**
         * An ordinary int column kept apart from the LoadTime key; the schema declares no unique
         * constraint on it, so several rows may share an Id.
         */
        public final static Property Id = new Property(1, int.class, "Id", false, "ID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Currency = new Property(3, String.class, "Currency", false, "CURRENCY");
        public final static Property Buyprice = new Property(4, double.class, "Buyprice", false, "BUYPRICE");
        public final static Property Sellprice = new Property(5, double.class, "Sellprice", false, "SELLPRICE");
        public final static Property Feesrate = new Property(6, double.class, "Feesrate", false, "FEESRATE");
        public final static Property Exfeesrate = new Property(7, double.class, "Exfeesrate", false, "EXFEESRATE");
        public final static Property Extype = new Property(8, String.class, "Extype", false, "EXTYPE");
        public final static Property Iconurl = new Property(9, String.class, "Iconurl", false, "ICONURL");
        public final static Property Last_updated = new Property(10, long.class, "Last_updated", false, "LAST_UPDATED");
        /**
         * Declared float while its column is REAL: bindDouble widens the value on write and
         * getFloat narrows it again on read.
         */
        public final static Property Percent_change_1h = new Property(11, float.class, "Percent_change_1h", false, "PERCENT_CHANGE_1H");
        public final static Property Minsendnum = new Property(12, double.class, "Minsendnum", false, "MINSENDNUM");
        public final static Property Website_slug = new Property(13, String.class, "Website_slug", false, "WEBSITE_SLUG");
    }


    public PriceEntryDao(DaoConfig config) {
        super(config);
    }
    
    public PriceEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PRICE_ENTRY"
        // (...), so calling it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns, while String fields and the boxed key allow NULL.
        // The trailing numbers are the property ordinals and must stay aligned with Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LoadTime
                "\"ID\" INTEGER NOT NULL ," + // 1: Id
                "\"NAME\" TEXT," + // 2: Name
                "\"CURRENCY\" TEXT," + // 3: Currency
                "\"BUYPRICE\" REAL NOT NULL ," + // 4: Buyprice
                "\"SELLPRICE\" REAL NOT NULL ," + // 5: Sellprice
                "\"FEESRATE\" REAL NOT NULL ," + // 6: Feesrate
                "\"EXFEESRATE\" REAL NOT NULL ," + // 7: Exfeesrate
                "\"EXTYPE\" TEXT," + // 8: Extype
                "\"ICONURL\" TEXT," + // 9: Iconurl
                "\"LAST_UPDATED\" INTEGER NOT NULL ," + // 10: Last_updated
                "\"PERCENT_CHANGE_1H\" REAL NOT NULL ," + // 11: Percent_change_1h
                "\"MINSENDNUM\" REAL NOT NULL ," + // 12: Minsendnum
                "\"WEBSITE_SLUG\" TEXT);"); // 13: Website_slug
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS "PRICE_ENTRY", which avoids an
        // error when the table is absent; every stored price row is lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_ENTRY\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement's 14 parameters from the entity, where parameter n holds the property
     * with ordinal n-1; for example, Buyprice (ordinal 4) goes to parameter 5. Both bindValues
     * overloads have identical bodies and must be edited together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceEntry entity) {
        // Bindings are cleared first so that a field skipped for being null reads as SQL NULL
        // rather than as a value left over from an earlier binding on the same statement.
        stmt.clearBindings();
 
        Long LoadTime = entity.getLoadTime();
        // A null LoadTime leaves parameter 1 unbound, so "_id" is NULL on insert and SQLite
        // assigns a fresh row id, which updateKeyAfterInsert then copies back.
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }
        stmt.bindLong(2, entity.getId());
 
        String Name = entity.getName();
        // For example, an entity whose Name is null leaves parameter 3 unbound, and NAME is stored
        // as NULL; each String field below follows the same pattern.
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(4, Currency);
        }
        // Primitive doubles are bound without a check, matching their NOT NULL columns.
        stmt.bindDouble(5, entity.getBuyprice());
        stmt.bindDouble(6, entity.getSellprice());
        stmt.bindDouble(7, entity.getFeesrate());
        stmt.bindDouble(8, entity.getExfeesrate());
 
        String Extype = entity.getExtype();
        if (Extype != null) {
            stmt.bindString(9, Extype);
        }
 
        String Iconurl = entity.getIconurl();
        if (Iconurl != null) {
            stmt.bindString(10, Iconurl);
        }
        stmt.bindLong(11, entity.getLast_updated());
        stmt.bindDouble(12, entity.getPercent_change_1h());
        stmt.bindDouble(13, entity.getMinsendnum());
 
        String Website_slug = entity.getWebsite_slug();
        if (Website_slug != null) {
            stmt.bindString(14, Website_slug);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, written for Android's SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceEntry entity) {
        stmt.clearBindings();
 
        Long LoadTime = entity.getLoadTime();
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }
        stmt.bindLong(2, entity.getId());
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(4, Currency);
        }
        stmt.bindDouble(5, entity.getBuyprice());
        stmt.bindDouble(6, entity.getSellprice());
        stmt.bindDouble(7, entity.getFeesrate());
        stmt.bindDouble(8, entity.getExfeesrate());
 
        String Extype = entity.getExtype();
        if (Extype != null) {
            stmt.bindString(9, Extype);
        }
 
        String Iconurl = entity.getIconurl();
        if (Iconurl != null) {
            stmt.bindString(10, Iconurl);
        }
        stmt.bindLong(11, entity.getLast_updated());
        stmt.bindDouble(12, entity.getPercent_change_1h());
        stmt.bindDouble(13, entity.getMinsendnum());
 
        String Website_slug = entity.getWebsite_slug();
        if (Website_slug != null) {
            stmt.bindString(14, Website_slug);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL "_id" gives null rather than the 0 that getLong would
        // return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PriceEntry readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus the property ordinal, so the row may start later in a
        // wider cursor; with offset 3, for example, Buyprice comes from cursor column 7. Primitive
        // columns skip the null check because the schema declares them NOT NULL.
        PriceEntry entity = new PriceEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LoadTime
            cursor.getInt(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Currency
            cursor.getDouble(offset + 4), // Buyprice
            cursor.getDouble(offset + 5), // Sellprice
            cursor.getDouble(offset + 6), // Feesrate
            cursor.getDouble(offset + 7), // Exfeesrate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Extype
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Iconurl
            cursor.getLong(offset + 10), // Last_updated
            cursor.getFloat(offset + 11), // Percent_change_1h
            cursor.getDouble(offset + 12), // Minsendnum
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // Website_slug
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PriceEntry entity, int offset) {
        // Overwrites every field of the passed entity in place, using the same offsets and null
        // rules as the constructing readEntity.
        entity.setLoadTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrency(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBuyprice(cursor.getDouble(offset + 4));
        entity.setSellprice(cursor.getDouble(offset + 5));
        entity.setFeesrate(cursor.getDouble(offset + 6));
        entity.setExfeesrate(cursor.getDouble(offset + 7));
        entity.setExtype(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIconurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLast_updated(cursor.getLong(offset + 10));
        entity.setPercent_change_1h(cursor.getFloat(offset + 11));
        entity.setMinsendnum(cursor.getDouble(offset + 12));
        entity.setWebsite_slug(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PriceEntry entity, long rowId) {
        // Writes the row id that SQLite assigned into LoadTime, giving the entity its key, and
        // returns that id to the base class as the key.
        entity.setLoadTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PriceEntry entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getLoadTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PriceEntry entity) {
        // An entity counts as keyed once LoadTime is non-null, which holds after an insert or
        // after a row has been read into it.
        return entity.getLoadTime() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update rows of this entity by key.
        return true;
    }
    
}
