// Small replacement for xUtils 2 DbUtils over SQLite: one table per class (named after the class, '.' -> '_'), a
// column per non-static, non-transient field of a simple type, the @Id field (or "id"/"_id") as key.
// As in xUtils, finds on a table not created yet return null.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final Set<String> knownTables = new HashSet<String>();

    private DbUtils(Context context) {
        database = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(Context context) {
        DbUtils db = instances.get(DB_NAME);
        if (db == null) {
            db = new DbUtils(context);
            instances.put(DB_NAME, db);
        }
        return db;
    }

    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        Table table = Table.of(entityType);
        if (!tableExists(table)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM \"" + table.name + "\"", null);
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                result.add(table.read(entityType, cursor));
            }
            return result;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        Table table = Table.of(entityType);
        if (!tableExists(table) || idValue == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM \"" + table.name + "\" WHERE \"" + table.id.getName() + "\" = ? LIMIT 1",
                    new String[]{String.valueOf(idValue)});
            return cursor.moveToNext() ? table.read(entityType, cursor) : null;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
        Table table = Table.of(entityType);
        if (!tableExists(table) || idValue == null) {
            return;
        }
        try {
            database.delete("\"" + table.name + "\"", "\"" + table.id.getName() + "\" = ?", new String[]{String.valueOf(idValue)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity; fails if a row with the same id exists. */
    public synchronized void save(Object entity) throws DbException {
        insert(entity, SQLiteDatabase.CONFLICT_ABORT);
    }

    /** Inserts the entity or replaces the row with the same id. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        insert(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Inserts the entity; a generated numeric id is written back to it. Returns whether a row was added. */
    public synchronized boolean saveBindingId(Object entity) throws DbException {
        Table table = Table.of(entity.getClass());
        long rowId = insert(entity, SQLiteDatabase.CONFLICT_ABORT);
        if (rowId == -1) {
            return false;
        }
        try {
            if (table.autoIncrement() && ((Number) table.id.get(entity)).longValue() == 0) {
                Class<?> t = table.id.getType();
                table.id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return true;
    }

    private long insert(Object entity, int conflict) throws DbException {
        Table table = Table.of(entity.getClass());
        createTableIfNotExists(table);
        try {
            long rowId = database.insertWithOnConflict("\"" + table.name + "\"", null, table.values(entity), conflict);
            if (rowId == -1) {
                throw new DbException("cannot save " + entity.getClass().getName());
            }
            return rowId;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(Table table) throws DbException {
        if (knownTables.contains(table.name)) {
            return true;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table.name});
            boolean exists = cursor.moveToNext() && cursor.getInt(0) > 0;
            if (exists) {
                knownTables.add(table.name);
            }
            return exists;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void createTableIfNotExists(Table table) throws DbException {
        if (tableExists(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        sql.append('"').append(table.id.getName()).append("\" ");
        sql.append(table.autoIncrement() ? "INTEGER PRIMARY KEY AUTOINCREMENT" : Table.sqlType(table.id.getType()) + " PRIMARY KEY");
        for (Field f : table.columns) {
            if (f != table.id) {
                sql.append(", \"").append(f.getName()).append("\" ").append(Table.sqlType(f.getType()));
            }
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
            knownTables.add(table.name);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** The mapping of one entity class. */
    private static class Table {
        private static final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;

        private Table(Class<?> type) throws DbException {
            name = type.getName().replace('.', '_');
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    columns.add(f);
                    if (f.isAnnotationPresent(Id.class)) {
                        id = f;
                    }
                }
            }
            if (id == null) {
                for (Field f : columns) {
                    if ("id".equals(f.getName()) || "_id".equals(f.getName())) {
                        id = f;
                        break;
                    }
                }
            }
            if (id == null) {
                throw new DbException(type.getName() + " has no id field");
            }
        }

        static synchronized Table of(Class<?> type) throws DbException {
            Table t = tables.get(type);
            if (t == null) {
                t = new Table(type);
                tables.put(type, t);
            }
            return t;
        }

        boolean autoIncrement() {
            Class<?> t = id.getType();
            return t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        static String sqlType(Class<?> t) {
            if (t == String.class || t == char.class || t == Character.class) {
                return "TEXT";
            }
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                    || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            return null;
        }

        ContentValues values(Object entity) throws DbException {
            ContentValues values = new ContentValues();
            try {
                for (Field f : columns) {
                    Object v = f.get(entity);
                    String key = f.getName();
                    if (f == id && autoIncrement() && v != null && ((Number) v).longValue() == 0) {
                        continue; // let SQLite pick the id
                    }
                    if (v == null) {
                        values.putNull(key);
                    } else if (v instanceof Boolean) {
                        values.put(key, (Boolean) v ? 1 : 0);
                    } else if (v instanceof Character) {
                        values.put(key, v.toString());
                    } else if (v instanceof byte[]) {
                        values.put(key, (byte[]) v);
                    } else if (v instanceof Number && !(v instanceof Float) && !(v instanceof Double)) {
                        values.put(key, ((Number) v).longValue());
                    } else if (v instanceof Number) {
                        values.put(key, ((Number) v).doubleValue());
                    } else {
                        values.put(key, v.toString());
                    }
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
            return values;
        }

        <T> T read(Class<T> type, Cursor cursor) {
            try {
                Constructor<T> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                T entity = ctor.newInstance();
                for (Field f : columns) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(entity, cursor.getString(i));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(entity, cursor.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(entity, cursor.getLong(i));
                    } else if (t == short.class || t == Short.class) {
                        f.set(entity, cursor.getShort(i));
                    } else if (t == byte.class || t == Byte.class) {
                        f.set(entity, (byte) cursor.getInt(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(entity, cursor.getInt(i) != 0);
                    } else if (t == float.class || t == Float.class) {
                        f.set(entity, cursor.getFloat(i));
                    } else if (t == double.class || t == Double.class) {
                        f.set(entity, cursor.getDouble(i));
                    } else if (t == char.class || t == Character.class) {
                        String s = cursor.getString(i);
                        if (s.length() > 0) {
                            f.set(entity, s.charAt(0));
                        }
                    } else if (t == byte[].class) {
                        f.set(entity, cursor.getBlob(i));
                    }
                }
                return entity;
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + type.getName(), e);
            }
        }
    }
}
