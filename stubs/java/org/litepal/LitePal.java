/* Stand-in for the LitePal ORM (org.litepal), not served by any registry here: records on Android's
 * SQLite in "litepal.db", one table per record class (its simple name in lower case) with an id
 * column and a column per non-static, non-transient String/int/long/boolean/double field; tables
 * are made on first use. Values are always bound as parameters. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.Tables;

import java.util.Arrays;
import java.util.List;

public class LitePal {

    private static Context context;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context c) {
        context = c.getApplicationContext();
        helper = null;
        Tables.reset();
    }

    public static SQLiteDatabase getDatabase() {
        if (helper == null) {
            // The library takes the database name, version and table list from assets/litepal.xml.
            // Here the name is fixed, the version is always 1, and a table appears only when its
            // class is first used.
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * All rows of the class's table, in insertion order.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return Tables.find(getDatabase(), modelClass, null, null);
    }

    /**
     * conditions[0] is a WHERE clause with ? placeholders, the rest are its arguments.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * Deletes the rows matching the conditions (as in where), or all rows when none are given.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        Tables.ensure(db, modelClass);
        if (conditions.length == 0) {
            return db.delete(Tables.name(modelClass), null, null);
        }
        return db.delete(Tables.name(modelClass), conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length));
    }
}
