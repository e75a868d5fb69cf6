/*
 * Stand-in for xUtils' DbUtils (a small working replacement, the members the project's DbHelper
 * calls): stores entity objects in an SQLite database of the app, one table per entity class
 * (see db.table.Table), made when the first object of the class is saved. All values are bound
 * as parameters. A database whose stored version differs from the asked one gets the upgrade
 * listener called (no listener: all its tables are dropped) and then the new version.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.Column;
import com.lidroid.xutils.db.table.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Maps entity objects onto an app-private SQLite database through Table and Column. Reads build
 * each entity by reflection, matching cursor columns to fields by name. saveOrUpdate creates the
 * table on first use, then inserts or replaces one row, binding every column value as a parameter.
 * knownTables remembers tables already seen to exist, so later calls skip the sqlite_master
 * lookup; dropDb empties it.
 */
public class DbUtils {
	private final SQLiteDatabase database;
	private final HashSet<String> knownTables = new HashSet<String>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener dbUpgradeListener) {
		SQLiteDatabase database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		// Every call returns a new DbUtils over a newly opened database, unlike xUtils, which
		// keeps one instance per database name and returns that instance again.
		DbUtils db = new DbUtils(database);
		int oldVersion = database.getVersion();
		if (oldVersion != dbVersion) {
			if (oldVersion != 0) {
				if (dbUpgradeListener != null) {
					dbUpgradeListener.onUpgrade(db, oldVersion, dbVersion);
				} else {
					try {
						db.dropDb();
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
			database.setVersion(dbVersion);
		}
		return db;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	/** Null when no object of the class is stored under that key. */
	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		Table table = table("", entityType);
		if (!tableExists(table)) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM \"" + table.tableName + "\" WHERE \""
					+ table.id.getColumnName() + "\" = ? LIMIT 1", new String[] { String.valueOf(idValue) });
			return cursor.moveToNext() ? entityOf(table, entityType, cursor) : null;
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Null when the table does not exist yet. */
	public <T> List<T> findAll(Selector selector) throws DbException {
		@SuppressWarnings("unchecked")
		Class<T> entityType = (Class<T>) selector.getEntityType();
		Table table = table(selector.getTablePrefix(), entityType);
		if (!tableExists(table)) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM \"" + table.tableName + "\"" + selector.getClauses(),
					selector.getWhereArgs());
			List<T> result = new ArrayList<T>();
			while (cursor.moveToNext()) {
				result.add(entityOf(table, entityType, cursor));
			}
			return result;
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * An entity whose int/long key is 0 or null is inserted and gets the new key; any other
	 * replaces the row with its key (or is inserted when there is none).
	 */
	public void saveOrUpdate(Object entity) throws DbException {
		Table table = table("", entity.getClass());
		try {
			createTableIfNotExists(table);
			Object idValue = table.id.getFieldValue(entity);
			boolean newAutoId = table.isAutoIncrementId()
					&& (idValue == null || ((Number) idValue).longValue() == 0);
			List<Column> columns = new ArrayList<Column>(table.columnMap.values());
			if (!newAutoId) {
				columns.add(0, table.id);
			}
			StringBuilder names = new StringBuilder();
			StringBuilder marks = new StringBuilder();
			for (Column column : columns) {
				if (names.length() > 0) {
					names.append(", ");
					marks.append(", ");
				}
				names.append('"').append(column.getColumnName()).append('"');
				marks.append('?');
			}
			String sql = (newAutoId ? "INSERT INTO \"" : "REPLACE INTO \"") + table.tableName + "\" ("
					+ names + ") VALUES (" + marks + ")";
			SQLiteStatement statement = database.compileStatement(sql);
			try {
				for (int i = 0; i < columns.size(); i++) {
					DatabaseUtils.bindObjectToProgram(statement, i + 1, columns.get(i).getColumnValue(entity));
				}
				long rowId = statement.executeInsert();
				if (newAutoId) {
					table.id.setKeyValue(entity, rowId);
				}
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	/** Drops every table of the database. */
	public void dropDb() throws DbException {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
					+ " AND name <> 'sqlite_sequence' AND name <> 'android_metadata'", null);
			List<String> names = new ArrayList<String>();
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
			cursor.close();
			cursor = null;
			for (String name : names) {
				database.execSQL("DROP TABLE \"" + name.replace("\"", "\"\"") + "\"");
			}
			knownTables.clear();
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private Table table(String prefix, Class<?> entityType) throws DbException {
		try {
			return Table.get(this, prefix, entityType);
		} catch (IllegalArgumentException e) {
			throw new DbException(e);
		}
	}

	private boolean tableExists(Table table) {
		if (knownTables.contains(table.tableName)) {
			return true;
		}
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table.tableName });
		try {
			if (cursor.moveToNext() && cursor.getInt(0) > 0) {
				knownTables.add(table.tableName);
				return true;
			}
			return false;
		} finally {
			cursor.close();
		}
	}

	private void createTableIfNotExists(Table table) {
		if (tableExists(table)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.tableName).append("\" (\"")
				.append(table.id.getColumnName()).append("\" ");
		sql.append(table.isAutoIncrementId() ? "INTEGER PRIMARY KEY AUTOINCREMENT"
				: table.id.getColumnDbType() + " PRIMARY KEY");
		for (Column column : table.columnMap.values()) {
			sql.append(", \"").append(column.getColumnName()).append("\" ").append(column.getColumnDbType());
		}
		sql.append(')');
		database.execSQL(sql.toString());
		knownTables.add(table.tableName);
	}

	private <T> T entityOf(Table table, Class<T> entityType, Cursor cursor) throws DbException {
		T entity;
		try {
			Constructor<T> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			entity = constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			String name = cursor.getColumnName(i);
			Column column = name.equals(table.id.getColumnName()) ? table.id : table.columnMap.get(name);
			if (column != null) {
				column.setValue2Entity(entity, cursor, i);
			}
		}
		return entity;
	}

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}
}
