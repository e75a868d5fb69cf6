/*
 * Stand-in for xUtils' Selector (in the project's fork shape, with a table-name prefix): a
 * query of one entity table. Conditions are joined with AND; their values are bound as
 * parameters.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {
	private final String tablePrefix;
	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> whereArgs = new ArrayList<String>();
	private String orderBy;

	private Selector(String tablePrefix, Class<?> entityType) {
		this.tablePrefix = tablePrefix;
		this.entityType = entityType;
	}

	public static Selector from(String tablePrefix, Class<?> entityType) {
		return new Selector(tablePrefix, entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where.append(where.length() == 0 ? " WHERE " : " AND ");
		where.append('"').append(columnName).append("\" ").append(op).append(" ?");
		whereArgs.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = " ORDER BY \"" + columnName + "\"" + (desc ? " DESC" : " ASC");
		return this;
	}

	public String getTablePrefix() {
		return tablePrefix;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The WHERE and ORDER BY parts, to follow "SELECT * FROM table". */
	public String getClauses() {
		return where + (orderBy == null ? "" : orderBy);
	}

	public String[] getWhereArgs() {
		return whereArgs.toArray(new String[0]);
	}
}
