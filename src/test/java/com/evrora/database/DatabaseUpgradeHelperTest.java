package com.evrora.database;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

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
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(RuntimeEnvironment.getApplication(), "upgrade.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        new DaoMaster(db).newSession().getNoticeMsgEntryDao()
                .insert(new NoticeMsgEntry(5L, 3, "Maintenance", "Tonight 2:00-3:00", 1700000000L));
        db.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        helper.close();

        helper = new DatabaseUpgradeHelper(RuntimeEnvironment.getApplication(), "upgrade.db", null);
        db = helper.getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        List<NoticeMsgEntry> notices = new DaoMaster(db).newSession().getNoticeMsgEntryDao().loadAll();
        assertEquals(1, notices.size());
        assertEquals("Maintenance", notices.get(0).getTitle());
        assertEquals(1700000000L, notices.get(0).getCreatetime());
        helper.close();
    }
}
