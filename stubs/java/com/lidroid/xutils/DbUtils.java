package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for xUtils' DbUtils (library not served): a working object store on SQLite.
 * One table per entity class (its name with '.' as '_'), one column per field of a storable type
 * (String, numbers, boolean); other fields are not stored, as in xUtils. The id column is the
 * field marked @Id, else the field named "id" or "_id"; an int or long id that is 0 is assigned
 * by the database. save() inserts and fails on an existing id. Finding in a class that was never
 * saved returns null.
 */
public class DbUtils {
    private static final Map<String, DbUtils> instances = new HashMap<>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db");
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils dbUtils = instances.get(dbName);
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            SQLiteDatabase database = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            dbUtils = new DbUtils(database);
            instances.put(dbName, dbUtils);
        }
        return dbUtils;
    }

    public DbUtils configDebug(boolean debug) {
        return this;
    }

    public void save(Object entity) throws DbException {
        Table table = Table.of(entity.getClass());
        createTableIfNotExist(table);
        ContentValues values = new ContentValues();
        try {
            for (Field field : table.columns.values()) {
                if (field == table.id && table.isAutoId() && ((Number) field.get(entity)).longValue() == 0) {
                    continue;
                }
                put(values, field == table.id ? table.idColumn : field.getName(), field.get(entity));
            }
            long rowId = database.insertOrThrow(table.name, null, values);
            if (table.id != null && table.isAutoId() && ((Number) table.id.get(entity)).longValue() == 0) {
                if (table.id.getType() == int.class || table.id.getType() == Integer.class) {
                    table.id.set(entity, (int) rowId);
                } else {
                    table.id.set(entity, rowId);
                }
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        Table table = Table.of(entityType);
        requireId(table);
        if (!tableIsExist(table)) {
            return;
        }
        try {
            database.delete(table.name, table.idColumn + "=?", new String[]{String.valueOf(idValue)});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        Table table = Table.of(entityType);
        if (!tableIsExist(table)) {
            return;
        }
        try {
            database.delete(table.name, null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Table table = Table.of(selector.getEntityType());
        if (!tableIsExist(table)) {
            return null;
        }
        String orderBy = null;
        if (selector.getOrderBy() != null) {
            if (!table.columns.containsKey(selector.getOrderBy()) && !selector.getOrderBy().equals(table.idColumn)) {
                throw new DbException("no column " + selector.getOrderBy());
            }
            orderBy = selector.getOrderBy() + (selector.isDesc() ? " DESC" : " ASC");
        }
        return (List<T>) query(table, null, null, orderBy);
    }

    @SuppressWarnings("unchecked")
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        Table table = Table.of(entityType);
        requireId(table);
        if (!tableIsExist(table)) {
            return null;
        }
        List<?> list = query(table, table.idColumn + "=?", new String[]{String.valueOf(idValue)}, null);
        return list.isEmpty() ? null : (T) list.get(0);
    }

    public long count(Class<?> entityType) throws DbException {
        Table table = Table.of(entityType);
        if (!tableIsExist(table)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(table.name, new String[]{"count(*)"}, null, null, null, null, null);
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private List<Object> query(Table table, String selection, String[] args, String orderBy) throws DbException {
        List<Object> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(table.name, null, selection, args, null, null, orderBy);
            while (cursor.moveToNext()) {
                Object entity = table.type.getDeclaredConstructor().newInstance();
                for (Field field : table.columns.values()) {
                    String column = field == table.id ? table.idColumn : field.getName();
                    int index = cursor.getColumnIndex(column);
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void requireId(Table table) throws DbException {
        if (table.id == null) {
            throw new DbException(table.type.getName() + " has no id");
        }
    }

    private boolean tableIsExist(Table table) throws DbException {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table.name});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void createTableIfNotExist(Table table) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        boolean first = true;
        for (Field field : table.columns.values()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            if (field == table.id) {
                sql.append('"').append(table.idColumn).append("\" ")
                        .append(table.isAutoId() ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()) + " PRIMARY KEY");
            } else {
                sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            }
        }
        sql.append(')');
        try {
            database.execSQL(sql.toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    /**
     * The stored fields of an entity class.
     */
    private static class Table {
        private static final Map<Class<?>, Table> tables = new HashMap<>();

        final Class<?> type;
        final String name;
        final Map<String, Field> columns = new LinkedHashMap<>();
        Field id;
        String idColumn;

        static synchronized Table of(Class<?> type) {
            Table table = tables.get(type);
            if (table == null) {
                table = new Table(type);
                tables.put(type, table);
            }
            return table;
        }

        private Table(Class<?> type) {
            this.type = type;
            this.name = type.getName().replace('.', '_');
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || !isStorable(field.getType())
                            || columns.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.put(field.getName(), field);
                    Id annotation = field.getAnnotation(Id.class);
                    if (annotation != null) {
                        id = field;
                        idColumn = annotation.column().isEmpty() ? field.getName() : annotation.column();
                    }
                }
            }
            if (id == null) {
                id = columns.containsKey("id") ? columns.get("id") : columns.get("_id");
                idColumn = id == null ? null : id.getName();
            }
        }

        boolean isAutoId() {
            Class<?> t = id == null ? null : id.getType();
            return t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        private static boolean isStorable(Class<?> type) {
            return type.isPrimitive() && type != char.class && type != void.class
                    || type == String.class || type == Integer.class || type == Long.class || type == Short.class
                    || type == Byte.class || type == Boolean.class || type == Float.class || type == Double.class;
        }
    }
}
