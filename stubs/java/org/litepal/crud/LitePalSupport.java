/* Stand-in for the LitePal ORM (org.litepal), not served by any registry here: the base of stored
 * records. save() inserts the record, or updates its row once it has one; delete() removes it. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

/**
 * Only save and delete exist here; the library's isSaved, update, saveOrUpdate and getBaseObjId
 * are absent, and fields that refer to other records are never stored.
 */
public class LitePalSupport {

    /**
     * The record's row id; 0 while it is not stored.
     */
    transient long baseObjId;

    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        Tables.ensure(db, getClass());
        ContentValues values = Tables.values(this);
        if (baseObjId > 0) {
            db.update(Tables.name(getClass()), values, "id=?", new String[]{String.valueOf(baseObjId)});
            return true;
        }
        long id = db.insert(Tables.name(getClass()), null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        SQLiteDatabase db = LitePal.getDatabase();
        Tables.ensure(db, getClass());
        int rows = db.delete(Tables.name(getClass()), "id=?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
