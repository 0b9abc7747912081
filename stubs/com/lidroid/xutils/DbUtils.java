// Stand-in for xUtils 2's DbUtils (served by no registry): keeps beans in Android's SQLite, one table
// per bean class, its plain fields (numbers, booleans, strings) as columns, all values bound as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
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
    private static final String TAG = "DbUtils";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<String>();
    private boolean allowTransaction;
    private boolean debug;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** One open instance per database file; a stored version that differs from dbVersion is handed to the listener. */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener listener) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils dbUtils = INSTANCES.get(path);
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            dbUtils = new DbUtils(context.getApplicationContext()
                    .openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, dbUtils);
            int oldVersion = dbUtils.database.getVersion();
            if (oldVersion != dbVersion) {
                // With a changed version and no listener, the stub keeps the old tables and only
                // stores the new version; xUtils drops every table (dropDb) when no upgrade
                // listener is given.
                if (oldVersion != 0 && listener != null) {
                    listener.onUpgrade(dbUtils, oldVersion, dbVersion);
                }
                dbUtils.database.setVersion(dbVersion);
            }
        }
        return dbUtils;
    }

    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        synchronized (createdTables) {
            if (createdTables.contains(table.name)) {
                return;
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
            for (int i = 0; i < table.fields.size(); i++) {
                Field field = table.fields.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append('"').append(table.columns.get(i)).append("\" ").append(sqlType(field.getType()));
                if (field == table.idField) {
                    sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            sql.append(')');
            execSQL(sql.toString());
            createdTables.add(table.name);
        }
    }

    public void save(Object entity) throws DbException {
        TableInfo table = TableInfo.of(entity.getClass());
        createTableIfNotExist(entity.getClass());
        beginTransaction();
        try {
            boolean numbered = table.autoIncrement && table.idIsUnset(entity);
            long rowId = database.insertOrThrow(table.name, null, table.values(entity, !numbered));
            // The generated row id is written back into the bean's id field here; in xUtils plain
            // save() leaves the bean's id alone, and saveBindingId is the call that sets it.
            if (numbered) {
                table.setId(entity, rowId);
            }
            setTransactionSuccessful();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    /** Inserts the bean, or replaces the row with the same key. */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = TableInfo.of(entity.getClass());
        if (table.autoIncrement && table.idIsUnset(entity)) {
            save(entity);
            return;
        }
        createTableIfNotExist(entity.getClass());
        beginTransaction();
        try {
            ContentValues values = table.values(entity, true);
            if (database.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                throw new DbException("cannot save into " + table.name);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        // A missing table is created and the delete then finds nothing, where xUtils returns at
        // once when the table does not exist; the WhereBuilder delete below differs in the same
        // way.
        createTableIfNotExist(entityType);
        delete(table.name, "\"" + table.idColumn + "\" = ?", new String[]{String.valueOf(idValue)});
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        createTableIfNotExist(entityType);
        delete(table.name, whereBuilder.toSql(), whereBuilder.getArgs());
    }

    private void delete(String tableName, String where, String[] args) throws DbException {
        if (debug) {
            Log.d(TAG, "DELETE FROM " + tableName + " WHERE " + where);
        }
        beginTransaction();
        try {
            database.delete(tableName, where, args);
            setTransactionSuccessful();
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            endTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo table = TableInfo.of(selector.getEntityType());
        // For a table not yet created this stub creates it and returns an empty list, while xUtils
        // findAll returns null; findFirst gives null in both.
        createTableIfNotExist(selector.getEntityType());
        String sql = selector.toSql(table.name);
        if (debug) {
            Log.d(TAG, sql);
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, selector.getArgs());
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /** The first match, or null. */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> all = findAll(selector.limit(1));
        return all.isEmpty() ? null : all.get(0);
    }

    /** Drops every table of this database. */
    public void dropDb() throws DbException {
        List<String> names = new ArrayList<String>();
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT IN (?, ?)",
                new String[]{"table", "android_metadata", "sqlite_sequence"});
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String name : names) {
            execSQL("DROP TABLE IF EXISTS \"" + name.replace("\"", "\"\"") + "\"");
        }
        synchronized (createdTables) {
            createdTables.clear();
        }
    }

    private void execSQL(String sql) throws DbException {
        if (debug) {
            Log.d(TAG, sql);
        }
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /** How one bean class maps to its table. */
    private static class TableInfo {
        private static final Map<Class<?>, TableInfo> CACHE = new HashMap<Class<?>, TableInfo>();

        final Class<?> type;
        final String name;
        final List<Field> fields = new ArrayList<Field>();
        final List<String> columns = new ArrayList<String>();
        Field idField;
        String idColumn;
        boolean autoIncrement;

        private TableInfo(Class<?> type) throws DbException {
            this.type = type;
            Table table = type.getAnnotation(Table.class);
            name = table != null ? table.name() : type.getName().replace('.', '_');
            Field fallbackId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || !isStorable(field.getType())) {
                        continue;
                    }
                    field.setAccessible(true);
                    // Columns take the field's name, and only @Id can rename one; this stub reads
                    // no @Column annotation, which xUtils uses for column names.
                    String column = field.getName();
                    Id id = field.getAnnotation(Id.class);
                    if (id != null && idField == null) {
                        idField = field;
                        if (id.column().length() > 0) {
                            column = id.column();
                        }
                    } else if (fallbackId == null && ("id".equals(column) || "_id".equals(column))) {
                        fallbackId = field;
                    }
                    fields.add(field);
                    columns.add(column);
                }
            }
            if (idField == null) {
                idField = fallbackId;
            }
            if (idField == null) {
                throw new DbException(type.getName() + " has no @Id field and no field named id or _id");
            }
            idColumn = columns.get(fields.indexOf(idField));
            Class<?> idType = idField.getType();
            autoIncrement = idType == int.class || idType == long.class || idType == Integer.class
                    || idType == Long.class;
        }

        static TableInfo of(Class<?> type) throws DbException {
            synchronized (CACHE) {
                TableInfo info = CACHE.get(type);
                if (info == null) {
                    info = new TableInfo(type);
                    CACHE.put(type, info);
                }
                return info;
            }
        }

        private static boolean isStorable(Class<?> t) {
            return t.isPrimitive() && t != char.class && t != void.class || t == String.class || t == Integer.class
                    || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class
                    || t == Float.class || t == Double.class;
        }

        boolean idIsUnset(Object entity) throws DbException {
            Object id = get(idField, entity);
            return id == null || ((Number) id).longValue() == 0;
        }

        void setId(Object entity, long rowId) throws DbException {
            try {
                Class<?> t = idField.getType();
                if (t == int.class || t == Integer.class) {
                    idField.set(entity, (int) rowId);
                } else {
                    idField.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        ContentValues values(Object entity, boolean withId) throws DbException {
            ContentValues values = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                if (field == idField && !withId) {
                    continue;
                }
                Object value = get(field, entity);
                String column = columns.get(i);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else {
                    values.put(column, ((Number) value).longValue());
                }
            }
            return values;
        }

        Object read(Cursor cursor) throws Exception {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (int i = 0; i < fields.size(); i++) {
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0) {
                    continue;
                }
                Field field = fields.get(i);
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (t == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getLong(index) != 0);
                } else if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else {
                    field.set(entity, cursor.getDouble(index));
                }
            }
            return entity;
        }

        private static Object get(Field field, Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }
}
