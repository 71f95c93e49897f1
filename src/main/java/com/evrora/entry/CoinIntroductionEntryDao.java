/*
 * Maps CoinIntroductionEntry objects to rows of the COIN_INTRODUCTION_ENTRY SQLite table through
 * greenDAO's AbstractDao, which calls these overrides when it inserts, updates and loads rows. The
 * Properties ordinals, the column order in createTable, the statement parameter indices (ordinal +
 * 1) and the cursor offsets (ordinal) all describe the same thirteen-column layout. Adding or
 * moving a column means changing all of them together. LoadTime is the primary key, stored in _id.
 * On insert a null LoadTime is left unbound so SQLite assigns a row id, and updateKeyAfterInsert
 * then copies that id back into the entity.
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
* DAO for table "COIN_INTRODUCTION_ENTRY".
*/
public class CoinIntroductionEntryDao extends AbstractDao<CoinIntroductionEntry, Long> {

    /**
     * Table name used by the base class when it builds SQL; it must equal the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "COIN_INTRODUCTION_ENTRY";

    /**
     * Properties of entity CoinIntroductionEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal is the column's position in the table and in cursor reads, so it must stay
         * in step with createTable and the bind and read methods. LoadTime is the only property
         * flagged as key, and it maps to the _id column.
         */
        public final static Property LoadTime = new Property(0, Long.class, "LoadTime", true, "_id");
        /**
         * Id is a primitive int in its own NOT NULL ID column and is not the key; nothing in
         * createTable makes it unique, so several rows may share one Id.
         */
        public final static Property Id = new Property(1, int.class, "Id", false, "ID");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Currency = new Property(3, String.class, "Currency", false, "CURRENCY");
        public final static Property Website_slug = new Property(4, String.class, "Website_slug", false, "WEBSITE_SLUG");
        public final static Property Publishtime = new Property(5, String.class, "Publishtime", false, "PUBLISHTIME");
        public final static Property Publishprice = new Property(6, String.class, "Publishprice", false, "PUBLISHPRICE");
        public final static Property Publishnumber = new Property(7, String.class, "Publishnumber", false, "PUBLISHNUMBER");
        public final static Property Totalcirculation = new Property(8, String.class, "Totalcirculation", false, "TOTALCIRCULATION");
        public final static Property Introduction = new Property(9, String.class, "Introduction", false, "INTRODUCTION");
        public final static Property Officiawebsite = new Property(10, String.class, "Officiawebsite", false, "OFFICIAWEBSITE");
        public final static Property Twitter_screen_name = new Property(11, String.class, "Twitter_screen_name", false, "TWITTER_SCREEN_NAME");
        public final static Property Facebook_username = new Property(12, String.class, "Facebook_username", false, "FACEBOOK_USERNAME");
    }


    /**
     * Both constructors pass the DaoConfig, which carries the table and column metadata, to
     * AbstractDao; the second one also links this DAO to a session.
     */
    public CoinIntroductionEntryDao(DaoConfig config) {
        super(config);
    }
    
    public CoinIntroductionEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted table name. With ifNotExists
        // false, running this against an existing table makes SQLite reject the CREATE statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so in SQLite it is the row id itself, and
        // AUTOINCREMENT keeps the ids of deleted rows from being reused. ID is NOT NULL, matching
        // the primitive int it is read into, while every text column allows NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COIN_INTRODUCTION_ENTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: LoadTime
                "\"ID\" INTEGER NOT NULL ," + // 1: Id
                "\"NAME\" TEXT," + // 2: Name
                "\"CURRENCY\" TEXT," + // 3: Currency
                "\"WEBSITE_SLUG\" TEXT," + // 4: Website_slug
                "\"PUBLISHTIME\" TEXT," + // 5: Publishtime
                "\"PUBLISHPRICE\" TEXT," + // 6: Publishprice
                "\"PUBLISHNUMBER\" TEXT," + // 7: Publishnumber
                "\"TOTALCIRCULATION\" TEXT," + // 8: Totalcirculation
                "\"INTRODUCTION\" TEXT," + // 9: Introduction
                "\"OFFICIAWEBSITE\" TEXT," + // 10: Officiawebsite
                "\"TWITTER_SCREEN_NAME\" TEXT," + // 11: Twitter_screen_name
                "\"FACEBOOK_USERNAME\" TEXT);"); // 12: Facebook_username
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does nothing instead of raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COIN_INTRODUCTION_ENTRY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement for greenDAO's Database wrapper. The SQLiteStatement
     * overload below does the same for a raw Android statement, so the two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CoinIntroductionEntry entity) {
        // Clearing first matters because statements are reused: any parameter skipped below for a
        // null field is then bound as SQL NULL, rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long LoadTime = entity.getLoadTime();
        // A null LoadTime leaves parameter 1 unbound, so on insert SQLite picks the row id. For
        // example, in a table that has only ever held rows 1 and 2, such an entity becomes row 3,
        // and updateKeyAfterInsert stores 3 back.
        if (LoadTime != null) {
            stmt.bindLong(1, LoadTime);
        }
        // Id is a primitive int, so it is bound unconditionally at index 2 (ordinal 1 + 1).
        stmt.bindLong(2, entity.getId());
 
        // Every text field follows the same rule: parameter index = ordinal + 1. For example, Name
        // has ordinal 2 and goes to index 3; a null field is skipped and stays NULL.
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        String Currency = entity.getCurrency();
        if (Currency != null) {
            stmt.bindString(4, Currency);
        }
 
        String Website_slug = entity.getWebsite_slug();
        if (Website_slug != null) {
            stmt.bindString(5, Website_slug);
        }
 
        String Publishtime = entity.getPublishtime();
        if (Publishtime != null) {
            stmt.bindString(6, Publishtime);
        }
 
        String Publishprice = entity.getPublishprice();
        if (Publishprice != null) {
            stmt.bindString(7, Publishprice);
        }
 
        String Publishnumber = entity.getPublishnumber();
        if (Publishnumber != null) {
            stmt.bindString(8, Publishnumber);
        }
 
        String Totalcirculation = entity.getTotalcirculation();
        if (Totalcirculation != null) {
            stmt.bindString(9, Totalcirculation);
        }
 
        String Introduction = entity.getIntroduction();
        if (Introduction != null) {
            stmt.bindString(10, Introduction);
        }
 
        String Officiawebsite = entity.getOfficiawebsite();
        if (Officiawebsite != null) {
            stmt.bindString(11, Officiawebsite);
        }
 
        String Twitter_screen_name = entity.getTwitter_screen_name();
        if (Twitter_screen_name != null) {
            stmt.bindString(12, Twitter_screen_name);
        }
 
        String Facebook_username = entity.getFacebook_username();
        if (Facebook_username != null) {
            stmt.bindString(13, Facebook_username);
        }
    }

    /**
     * Same bindings as the overload above, applied to an Android SQLiteStatement; any column
     * change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CoinIntroductionEntry entity) {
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
 
        String Website_slug = entity.getWebsite_slug();
        if (Website_slug != null) {
            stmt.bindString(5, Website_slug);
        }
 
        String Publishtime = entity.getPublishtime();
        if (Publishtime != null) {
            stmt.bindString(6, Publishtime);
        }
 
        String Publishprice = entity.getPublishprice();
        if (Publishprice != null) {
            stmt.bindString(7, Publishprice);
        }
 
        String Publishnumber = entity.getPublishnumber();
        if (Publishnumber != null) {
            stmt.bindString(8, Publishnumber);
        }
 
        String Totalcirculation = entity.getTotalcirculation();
        if (Totalcirculation != null) {
            stmt.bindString(9, Totalcirculation);
        }
 
        String Introduction = entity.getIntroduction();
        if (Introduction != null) {
            stmt.bindString(10, Introduction);
        }
 
        String Officiawebsite = entity.getOfficiawebsite();
        if (Officiawebsite != null) {
            stmt.bindString(11, Officiawebsite);
        }
 
        String Twitter_screen_name = entity.getTwitter_screen_name();
        if (Twitter_screen_name != null) {
            stmt.bindString(12, Twitter_screen_name);
        }
 
        String Facebook_username = entity.getFacebook_username();
        if (Facebook_username != null) {
            stmt.bindString(13, Facebook_username);
        }
    }

    /**
     * Reads only the key column at offset + 0 and returns null when _id is NULL. The offset lets a
     * caller read this entity from a wider cursor, where its columns do not start at 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CoinIntroductionEntry readEntity(Cursor cursor, int offset) {
        // Builds a new entity from thirteen consecutive columns starting at offset; with offset 3,
        // for example, Name comes from column 5. The arguments follow property ordinal order, and
        // the isNull checks turn a NULL _id into null rather than 0.
        CoinIntroductionEntry entity = new CoinIntroductionEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // LoadTime
            cursor.getInt(offset + 1), // Id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Currency
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Website_slug
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Publishtime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Publishprice
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Publishnumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Totalcirculation
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Introduction
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Officiawebsite
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Twitter_screen_name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // Facebook_username
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoinIntroductionEntry entity, int offset) {
        // Overwrites every field of an existing entity from the row at offset, using the same
        // column positions and null handling as the constructor form above. The entity object is
        // reused instead of replaced.
        entity.setLoadTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrency(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWebsite_slug(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPublishtime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPublishprice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPublishnumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalcirculation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIntroduction(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOfficiawebsite(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTwitter_screen_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFacebook_username(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CoinIntroductionEntry entity, long rowId) {
        // Receives the row id of a fresh insert. Because _id is the row id, writing it into
        // LoadTime makes the in-memory entity match its stored key and makes hasKey return true.
        entity.setLoadTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CoinIntroductionEntry entity) {
        // A null entity yields a null key here.
        if(entity != null) {
            return entity.getLoadTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CoinIntroductionEntry entity) {
        // A non-null LoadTime is taken to mean the entity already carries a row id.
        return entity.getLoadTime() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that entities of this type may have their fields set
        // by it, such as the key write in updateKeyAfterInsert.
        return true;
    }
    
}
