/*
 * Stand-in for xUtils' Table (in the project's fork shape, with a table-name prefix): the table
 * that stores an entity class. Its name is the prefix plus the class name with '.' as '_'. The
 * key is the field marked @Id, else the field named "id" or "_id"; columnMap holds the other
 * stored fields, in declaration order, superclass fields last.
 */
package com.lidroid.xutils.db.table;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Id;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Table {
	public final String tableName;
	public final Class<?> entityType;
	public final Column id;
	public final HashMap<String, Column> columnMap;

	private Table(String tableName, Class<?> entityType, Column id, HashMap<String, Column> columnMap) {
		this.tableName = tableName;
		this.entityType = entityType;
		this.id = id;
		this.columnMap = columnMap;
	}

	/** Throws IllegalArgumentException when the class has no key field of a stored type. */
	public static Table get(DbUtils db, String tablePrefix, Class<?> entityType) {
		LinkedHashMap<String, Column> columns = new LinkedHashMap<String, Column>();
		Column annotatedId = null;
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| columns.containsKey(field.getName())) {
					continue;
				}
				Column column = Column.of(field);
				if (column == null) {
					continue;
				}
				if (field.isAnnotationPresent(Id.class)) {
					annotatedId = column;
				} else {
					columns.put(field.getName(), column);
				}
			}
		}
		Column id = annotatedId != null ? annotatedId : columns.remove("id");
		if (id == null) {
			id = columns.remove("_id");
		}
		if (id == null) {
			throw new IllegalArgumentException(entityType.getName() + " has no id field");
		}
		String prefix = tablePrefix == null ? "" : tablePrefix;
		return new Table(prefix + entityType.getName().replace('.', '_'), entityType, id, columns);
	}

	/** An int or long key (or its wrapper) is assigned by the database when the entity has none. */
	public boolean isAutoIncrementId() {
		return id.isIntOrLong();
	}
}
