/*
 * Maps CountryEntry objects to the COUNTRY_ENTRY SQLite table for greenDAO; the base class drives
 * inserts, queries and updates through the hooks here. The primary key is the LoadTime field,
 * stored in the autoincrement _id column, while Id is an ordinary NOT NULL integer column. Writes
 * go through bindValues with 1-based parameter indexes and reads through readEntity with 0-based
 * cursor columns, and both follow the column order declared in Properties and createTable.
 */
package com.evrora.entry.otc;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evrora.entry.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 国家entry Dao类
 **/
public class CountryEntryDao extends AbstractDao<CountryEntry, Long> {

    public static final String TABLENAME = "COUNTRY_ENTRY";

    /**
     * Ordinals 0 to 3 give each property's column position. They must stay in the same order as
     * the CREATE TABLE columns, the bind indexes (ordinal plus 1) and the cursor offsets.
     */
    public static class Properties {
        public final static Property LoadTime = new Property(0, Long.class, "LoadTime", true, "_id");
        public final static Property Id = new Property(1, int.class, "Id", false, "ID");
        public final static Property Isocode = new Property(2, String.class, "isocode", false, "ISOCODE");
        public final static Property Country_en = new Property(3, String.class, "country_en", false, "COUNTRY_EN");
    }


    public CountryEntryDao(DaoConfig config) {
        super(config);
    }

    public CountryEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LoadTime
                "\"ID\" INTEGER NOT NULL ," + // 1: Id
                "\"ISOCODE\" TEXT," + // 2: isocode
                "\"COUNTRY_EN\" TEXT);"); // 3: country_en
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY_ENTRY\"";
        db.execSQL(sql);
    }


    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryEntry entity) {
        // The statement is reused across rows, so bindings are cleared first. A null field is then
        // left unbound and goes in as NULL, rather than carrying over the previous row's value.
        stmt.clearBindings();

        Long LoadTime = entity.getLoadTime();
        if (LoadTime != null) {
            // A null LoadTime leaves _id NULL, which lets SQLite assign the next rowid;
            // updateKeyAfterInsert then copies that id back into the entity.
            stmt.bindLong(1, LoadTime);
        }
        stmt.bindLong(2, entity.getId());

        String isocode = entity.getIsocode();
        if (isocode != null) {
            stmt.bindString(3, isocode);
        }

        String country_en = entity.getCountry_en();
        if (country_en != null) {
            stmt.bindString(4, country_en);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CountryEntry entity) {
        // Binds the same values as the DatabaseStatement variant above, but for the raw Android
        // statement type. The two methods must change together.
        stmt.clearBindings();

        Long LoadTime = entity.getLoadTime();
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }
        stmt.bindLong(2, entity.getId());

        String isocode = entity.getIsocode();
        if (isocode != null) {
            stmt.bindString(3, isocode);
        }

        String country_en = entity.getCountry_en();
        if (country_en != null) {
            stmt.bindString(4, country_en);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CountryEntry readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column. With offset 2, for example, LoadTime
        // comes from column 2, Id from 3, isocode from 4 and country_en from 5. Id is read without
        // a null check because its column is NOT NULL.
        CountryEntry entity = new CountryEntry( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LoadTime
                cursor.getInt(offset + 1), // Id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // isocode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // country_en
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CountryEntry entity, int offset) {
        entity.setLoadTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setIsocode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry_en(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CountryEntry entity, long rowId) {
        // Stores the generated row id as the key, so after an insert the entity carries its
        // LoadTime and later updates target that row.
        entity.setLoadTime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CountryEntry entity) {
        if (entity != null) {
            return entity.getLoadTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CountryEntry entity) {
        // A null LoadTime marks the entity as not yet inserted.
        return entity.getLoadTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
