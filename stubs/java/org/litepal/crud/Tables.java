/* Stand-in for the LitePal ORM (org.litepal), not served by any registry here: maps record classes
 * to tables by reflection (used by LitePal and LitePalSupport). */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Tables {

    private static final Set<String> created = new HashSet<>();

    public static void reset() {
        created.clear();
    }

    public static String name(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /**
     * The stored fields: declared, non-static, non-transient, of type String/int/long/boolean/double.
     */
    static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int mod = field.getModifiers();
            // A field named id is left out, and find never fills it, unlike LitePal, which maps
            // such a field to the primary key. Here the row id reaches a record only through
            // baseObjId.
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.getName().equals("id")) {
                continue;
            }
            if (sqlType(field.getType()) != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * LitePal also stores float, short, Date and boxed-number fields such as Integer; here any
     * such field gets null and is silently left out of the table.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == double.class) {
            return "REAL";
        }
        return null;
    }

    public static void ensure(SQLiteDatabase db, Class<?> modelClass) {
        String table = name(modelClass);
        if (created.contains(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
        }
        sql.append(')');
        db.execSQL(sql.toString());
        created.add(table);
    }

    static ContentValues values(Object record) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(record.getClass())) {
                Object value = field.get(record);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else if (value instanceof Integer) {
                    values.put(field.getName(), (Integer) value);
                } else if (value instanceof Long) {
                    values.put(field.getName(), (Long) value);
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), (Double) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * The rows matching selection (all if null), ordered by id, as new records of the class.
     */
    public static <T> List<T> find(SQLiteDatabase db, Class<T> modelClass, String selection, String[] args) {
        ensure(db, modelClass);
        List<Field> fields = columns(modelClass);
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(name(modelClass), null, selection, args, null, null, "id");
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T record = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(record, cursor.isNull(index) ? null : cursor.getString(index));
                    } else if (type == int.class) {
                        field.setInt(record, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(record, cursor.getLong(index));
                    } else if (type == boolean.class) {
                        field.setBoolean(record, cursor.getInt(index) != 0);
                    } else {
                        field.setDouble(record, cursor.getDouble(index));
                    }
                }
                if (record instanceof LitePalSupport) {
                    ((LitePalSupport) record).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                }
                list.add(record);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
