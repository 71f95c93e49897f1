/*
 * Opens the app's greenDAO database and, when the schema version changes, hands the upgrade to
 * DatabaseMigrator.migrate. It passes a callback whose create and drop steps run DaoMaster's
 * all-table helpers, together with the DAO classes whose tables the migration covers.
 */
package com.evrora.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrora.entry.AssetsEntryDao;
import com.evrora.entry.DaoMaster;
import com.evrora.entry.ExchangeHistoryEntryDao;
import com.evrora.entry.NoticeMsgEntryDao;
import com.evrora.entry.PriceEntryDao;
import com.evrora.entry.ReWardHistoryEntryDao;
import com.evrora.entry.ReWardSUMEntryDao;
import com.evrora.entry.ReWardTypeCountsEntryDao;
import com.evrora.entry.ShowAssetsListEntryDao;
import com.evrora.entry.WalletHistoryEntryDao;
import com.evrora.entry.im.FriendRecommendEntryDao;
import com.evrora.entry.otc.CountryEntryDao;

import org.greenrobot.greendao.database.Database;

public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {
    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The same handler runs for every oldVersion and newVersion pair. Neither number is passed
        // on: only db, the callback and the listed DAO classes reach the migrator. A DAO added to
        // the schema but left off this list is therefore not handed to it.
        DatabaseMigrator.migrate(db, new DatabaseMigrator.MigrationCallback() {
            @Override
            public void createTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void dropTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, AssetsEntryDao.class, WalletHistoryEntryDao.class, PriceEntryDao.class
                , ExchangeHistoryEntryDao.class, ShowAssetsListEntryDao.class, ReWardHistoryEntryDao.class, ReWardSUMEntryDao.class
                , ReWardTypeCountsEntryDao.class, CountryEntryDao.class, NoticeMsgEntryDao.class, FriendRecommendEntryDao.class);
    }

}
