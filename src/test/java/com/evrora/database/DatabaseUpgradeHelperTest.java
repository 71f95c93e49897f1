/*
 * Checks DatabaseUpgradeHelper's migration. Each test creates a database at the current schema,
 * alters it, sets its version one below DaoMaster.SCHEMA_VERSION and closes it. Opening it again
 * through a new helper then runs the upgrade. One test checks that a notice row survives. The
 * other rebuilds ASSETS_ENTRY by hand without a column the entity has and checks that its row
 * comes through with that column's default.
 */
package com.evrora.database;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.evrora.entry.AssetsEntry;
import com.evrora.entry.DaoMaster;
import com.evrora.entry.NoticeMsgEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeHelperTest {

    @Test
    public void anUpgradeKeepsTheRowsOfTheMigratedTables() {
        // The null factory makes SQLite use its default cursor factory.
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(RuntimeEnvironment.getApplication(), "upgrade.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        new DaoMaster(db).newSession().getNoticeMsgEntryDao()
                .insert(new NoticeMsgEntry(5L, 3, "Maintenance", "Tonight 2:00-3:00", 1700000000L));
        // A stored version below SCHEMA_VERSION makes the next open run onUpgrade from
        // SCHEMA_VERSION - 1.
        db.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        helper.close();

        helper = new DatabaseUpgradeHelper(RuntimeEnvironment.getApplication(), "upgrade.db", null);
        db = helper.getWritableDatabase();
        // A finished upgrade stamps the current version back.
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        List<NoticeMsgEntry> notices = new DaoMaster(db).newSession().getNoticeMsgEntryDao().loadAll();
        assertEquals(1, notices.size());
        assertEquals("Maintenance", notices.get(0).getTitle());
        // The creation time must come through the upgrade unchanged.
        assertEquals(1700000000L, notices.get(0).getCreatetime());
        helper.close();
    }

    @Test
    public void anUpgradeGivesANotNullColumnTheOldTableLacksItsDefault() {
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(RuntimeEnvironment.getApplication(), "old.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The table is swapped for an older layout, with no column behind getShowlist.
        db.execSQL("DROP TABLE ASSETS_ENTRY");
        db.execSQL("CREATE TABLE ASSETS_ENTRY (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID INTEGER NOT NULL, CURRENCY TEXT, AMOUNT REAL NOT NULL)");
        db.execSQL("INSERT INTO ASSETS_ENTRY (ID, CURRENCY, AMOUNT) VALUES (7, 'BTC', 1.5)");
        db.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        helper.close();

        helper = new DatabaseUpgradeHelper(RuntimeEnvironment.getApplication(), "old.db", null);
        List<AssetsEntry> assets = new DaoMaster(helper.getWritableDatabase()).newSession().getAssetsEntryDao().loadAll();
        assertEquals(1, assets.size());
        assertEquals("BTC", assets.get(0).getCurrency());
        // The missing NOT NULL column must arrive holding false, its default, rather than failing
        // the copy of the old row.
        assertEquals(false, assets.get(0).getShowlist());
        helper.close();
    }
}
