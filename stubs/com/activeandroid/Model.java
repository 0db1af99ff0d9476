/*
 * Stand-in for ActiveAndroid (not on Maven Central): a row of a table named after the model's
 * class, with an "Id" key and one column per @Column field, stored in the app's SQLite database
 * "activeandroid.db". The app never initialises the library, so the database is opened from the
 * running Application on first use.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class Model {
    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<>();
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        SQLiteDatabase db = database(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                String name = columnName(field);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = db.insert(table(getClass()), null, values);
        } else {
            db.update(table(getClass()), values, "Id=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    /** 表名：类名 */
    public static String table(Class<?> type) {
        return type.getSimpleName();
    }

    /** 打开数据库，并为这个类建表 */
    public static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        if (database == null) {
            Context context;
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no application", e);
            }
            database = context.openOrCreateDatabase("activeandroid.db", Context.MODE_PRIVATE, null);
        }
        if (tables.add(table(type))) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Class<?> t = field.getType();
                String kind = t == String.class ? "TEXT" : (t == float.class || t == double.class) ? "REAL" : "INTEGER";
                sql.append(", ").append(columnName(field)).append(' ').append(kind);
            }
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    /** 把查询结果读成对象 */
    public static <T extends Model> List<T> read(Class<T> type, Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T model = type.newInstance();
                ((Model) model).mId = cursor.getLong(cursor.getColumnIndex("Id"));
                for (Field field : columns(type)) {
                    int i = cursor.getColumnIndex(columnName(field));
                    Class<?> t = field.getType();
                    // Fields of other types, such as Date, enums or Model references, stay at
                    // their default when read back, though save() stored their toString();
                    // ActiveAndroid restores such fields through its type serializers, and a Model
                    // reference by loading that model from its stored id.
                    if (cursor.isNull(i)) {
                        continue;
                    } else if (t == String.class) {
                        field.set(model, cursor.getString(i));
                    } else if (t == int.class || t == Integer.class) {
                        field.set(model, cursor.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        field.set(model, cursor.getLong(i));
                    } else if (t == short.class || t == Short.class) {
                        field.set(model, cursor.getShort(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        field.set(model, cursor.getInt(i) != 0);
                    } else if (t == double.class || t == Double.class) {
                        field.set(model, cursor.getDouble(i));
                    } else if (t == float.class || t == Float.class) {
                        field.set(model, cursor.getFloat(i));
                    }
                }
                list.add(model);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String columnName(Field field) {
        String name = field.getAnnotation(Column.class).name();
        return name.isEmpty() ? field.getName() : name;
    }
}
