/*
 * Rebuilds greenDAO tables for a new schema while keeping their rows, in three passes that must
 * run in order: back up the named tables, let the callback recreate the whole schema, then restore
 * and discard each backup. The list of table names built from the DAO classes is the state the
 * passes share. Whether a table's temp copy exists tells the restore pass whether the table
 * existed before. Each INSERT builds its column and value lists side by side from the new table's
 * columns.
 */
package com.evrora.database;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Schema upgrade that keeps the rows of the given DAOs' tables: each is copied to a "_TEMP"
 * table, all tables are dropped and created again through the callback, then the columns the
 * old and the new table share are copied back and the temp tables dropped. Tables of DAOs not
 * named come back empty.
 */
public class DatabaseMigrator {

    /**
     * The callback acts on the whole schema. migrate calls dropTables with true and then
     * createTables with false, so createTables must not find a table still there.
     */
    public interface MigrationCallback {
        void createTables(Database db, boolean ifNotExists);

        void dropTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, MigrationCallback callback,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        for (String table : tables) {
            String temp = table + "_TEMP";
            // Clears a temp table left from an earlier run, so the CREATE TABLE AS below does not
            // fail on it.
            db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
            if (tableExists(db, table)) {
                db.execSQL("CREATE TABLE " + quote(temp) + " AS SELECT * FROM " + quote(table));
            }
        }
        callback.dropTables(db, true);
        callback.createTables(db, false);
        for (String table : tables) {
            String temp = table + "_TEMP";
            // Skipped for a table that did not exist before, so it has no backup. It is also
            // skipped for a DAO named twice, whose temp table was already restored and dropped.
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> oldColumns = getColumns(db, temp);
            Map<String, String> defaults = notNullDefaults(db, table);
            StringBuilder columns = new StringBuilder();
            StringBuilder values = new StringBuilder();
            for (String column : getColumns(db, table)) {
                // A NOT NULL column the old table lacks gets its type's default.
                String value = oldColumns.contains(column) ? quote(column) : defaults.get(column);
                // A column missing from the old table that is nullable, or has a default, is left
                // out and gets NULL or its default. Example: the old table has ID and NAME, and
                // the new one adds AGE INTEGER NOT NULL. The columns become "ID","NAME","AGE" and
                // the values "ID","NAME",0.
                if (value != null) {
                    if (columns.length() > 0) {
                        columns.append(',');
                        values.append(',');
                    }
                    columns.append(quote(column));
                    values.append(value);
                }
            }
            // When no column is shared or defaulted, nothing is copied, but the temp table is
            // still dropped.
            if (columns.length() > 0) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + columns + ") SELECT " + values
                        + " FROM " + quote(temp));
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            // COUNT(*) always yields one row, so the count alone tells whether the name exists.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    /** The NOT NULL columns without a default of the table: 0, or '' for text. */
    private static Map<String, String> notNullDefaults(Database db, String table) {
        Map<String, String> defaults = new HashMap<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("notnull")) != 0 && cursor.isNull(cursor.getColumnIndex("dflt_value"))) {
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    defaults.put(cursor.getString(cursor.getColumnIndex("name")), type.toUpperCase().contains("TEXT") ? "''" : "0");
                }
            }
        } finally {
            cursor.close();
        }
        return defaults;
    }

    private static String quote(String name) {
        // Wraps a name in double quotes and doubles any quote inside it, so my"t becomes "my""t"
        // and stays a single identifier.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
