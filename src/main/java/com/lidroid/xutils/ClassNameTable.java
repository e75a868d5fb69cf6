package com.lidroid.xutils;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.table.Table;

/**
 * One row of the class db per table that holds an entity class: the class, the db and the table
 * prefix it was made with. The key is db name plus table name, so saving the same table again
 * replaces its row.
 */
public class ClassNameTable {
	@Id
	private String id;
	private String className;
	private String databaseName;
	private String tableName;
	private String tablePrefix;

	// For DbUtils, which makes the objects it reads back.
	private ClassNameTable() {
	}

	public ClassNameTable(Class clazz, String prefix, Table table, String dbName) {
		className = clazz.getName();
		tablePrefix = prefix;
		tableName = table.tableName;
		databaseName = dbName;
		id = dbName + "/" + tableName;
	}

	public String getClassName() {
		return className;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getTablePrefix() {
		return tablePrefix;
	}
}
