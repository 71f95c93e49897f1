/*
 * Ties the fifteen entity DAOs to one SQLite schema at version 19. Static helpers create or drop
 * all their tables, and the constructor registers each DAO class with greenDAO's
 * AbstractDaoMaster. newSession hands the resulting config map to a DaoSession. OpenHelper creates
 * the tables when the database file is new, and DevOpenHelper answers any version change by
 * dropping and recreating every table, which loses all stored rows. newDevSession shows the usual
 * order: open a helper, wrap its writable database in a DaoMaster, then ask it for a session.
 */
package com.evrora.entry;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evrora.entry.im.FriendRecommendEntryDao;
import com.evrora.entry.otc.CountryEntryDao;
import com.evrora.wallet.entry.BalanceEntryDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 19): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to the open helpers. Raising it makes an existing
     * database file older than the code, which triggers onUpgrade in whichever helper opens it.
     */
    public static final int SCHEMA_VERSION = 19;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every table in the schema must be listed here, in dropAllTables and in the constructor;
        // a DAO left out of one of the three has its table uncreated, undropped or unregistered.
        AssetsEntryDao.createTable(db, ifNotExists);
        CoinIntroductionEntryDao.createTable(db, ifNotExists);
        DiscoverEntryDao.createTable(db, ifNotExists);
        ExchangeHistoryEntryDao.createTable(db, ifNotExists);
        FriendRecommendEntryDao.createTable(db, ifNotExists);
        NoticeMsgEntryDao.createTable(db, ifNotExists);
        CountryEntryDao.createTable(db, ifNotExists);
        PriceEntryDao.createTable(db, ifNotExists);
        PriceTrendEntryDao.createTable(db, ifNotExists);
        ReWardHistoryEntryDao.createTable(db, ifNotExists);
        ReWardSUMEntryDao.createTable(db, ifNotExists);
        ReWardTypeCountsEntryDao.createTable(db, ifNotExists);
        ShowAssetsListEntryDao.createTable(db, ifNotExists);
        WalletHistoryEntryDao.createTable(db, ifNotExists);
        BalanceEntryDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AssetsEntryDao.dropTable(db, ifExists);
        CoinIntroductionEntryDao.dropTable(db, ifExists);
        DiscoverEntryDao.dropTable(db, ifExists);
        ExchangeHistoryEntryDao.dropTable(db, ifExists);
        FriendRecommendEntryDao.dropTable(db, ifExists);
        NoticeMsgEntryDao.dropTable(db, ifExists);
        CountryEntryDao.dropTable(db, ifExists);
        PriceEntryDao.dropTable(db, ifExists);
        PriceTrendEntryDao.dropTable(db, ifExists);
        ReWardHistoryEntryDao.dropTable(db, ifExists);
        ReWardSUMEntryDao.dropTable(db, ifExists);
        ReWardTypeCountsEntryDao.dropTable(db, ifExists);
        ShowAssetsListEntryDao.dropTable(db, ifExists);
        WalletHistoryEntryDao.dropTable(db, ifExists);
        BalanceEntryDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening through DevOpenHelper means an existing file at an older schema version has all
        // its tables dropped and recreated before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Wraps a raw Android database in greenDAO's StandardDatabase and delegates to the Database
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering builds each DAO's DaoConfig into daoConfigMap, which every session created
        // below receives; a DAO left out here has no config in that map.
        registerDaoClass(AssetsEntryDao.class);
        registerDaoClass(CoinIntroductionEntryDao.class);
        registerDaoClass(DiscoverEntryDao.class);
        registerDaoClass(ExchangeHistoryEntryDao.class);
        registerDaoClass(FriendRecommendEntryDao.class);
        registerDaoClass(NoticeMsgEntryDao.class);
        registerDaoClass(CountryEntryDao.class);
        registerDaoClass(PriceEntryDao.class);
        registerDaoClass(PriceTrendEntryDao.class);
        registerDaoClass(ReWardHistoryEntryDao.class);
        registerDaoClass(ReWardSUMEntryDao.class);
        registerDaoClass(ReWardTypeCountsEntryDao.class);
        registerDaoClass(ShowAssetsListEntryDao.class);
        registerDaoClass(WalletHistoryEntryDao.class);
        registerDaoClass(BalanceEntryDao.class);
    }
    
    public DaoSession newSession() {
        // Uses the Session identity scope, under which one session returns the same object for
        // repeated loads of one key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller choose the identity scope, for example IdentityScopeType.None to skip that
     * per-session cache.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs when the database file is first created, so the tables cannot exist yet and are
         * created without IF NOT EXISTS.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Handles every version change the same way, whatever oldVersion is. ifExists is true
         * because a table from an older schema may be absent. onCreate then rebuilds the current
         * set of tables, all of them empty.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
