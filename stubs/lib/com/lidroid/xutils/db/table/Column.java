/*
 * Stand-in for xUtils' Column: one stored field of an entity. Strings are TEXT; int, long, short,
 * byte and boolean (1/0) and their wrappers are INTEGER; double and float and their wrappers are
 * REAL; int[] and String[] go through the project's IntArrayColumnConverter and
 * StringArrayColumnConverter. Fields of other types are not stored.
 */
package com.lidroid.xutils.db.table;

import android.database.Cursor;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.IntArrayColumnConverter;
import com.lidroid.xutils.db.converter.StringArrayColumnConverter;

import java.lang.reflect.Field;

public class Column {
	private final Field field;
	private final Class<?> type;
	private final ColumnConverter converter;
	private final String dbType;

	private Column(Field field, ColumnConverter converter, String dbType) {
		this.field = field;
		this.type = field.getType();
		this.converter = converter;
		this.dbType = dbType;
		field.setAccessible(true);
	}

	/** Null when the field's type is not stored. */
	static Column of(Field field) {
		Class<?> t = field.getType();
		if (t == String.class) {
			return new Column(field, null, "TEXT");
		} else if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == byte.class || t == Byte.class
				|| t == boolean.class || t == Boolean.class) {
			return new Column(field, null, "INTEGER");
		} else if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return new Column(field, null, "REAL");
		} else if (t == int[].class) {
			ColumnConverter c = new IntArrayColumnConverter();
			return new Column(field, c, c.getColumnDbType());
		} else if (t == String[].class) {
			ColumnConverter c = new StringArrayColumnConverter();
			return new Column(field, c, c.getColumnDbType());
		}
		return null;
	}

	public String getColumnName() {
		return field.getName();
	}

	public String getColumnDbType() {
		return dbType;
	}

	/** No column declares a default, so a column added later reads as null (0 or false for primitives). */
	public Object getDefaultValue() {
		return null;
	}

	boolean isIntOrLong() {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class;
	}

	public Object getFieldValue(Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The value to bind for this field of the entity: booleans as 1/0, converted arrays as text. */
	@SuppressWarnings("unchecked")
	public Object getColumnValue(Object entity) {
		Object value = getFieldValue(entity);
		if (value == null) {
			return null;
		} else if (converter != null) {
			Object columnValue = converter.fieldValue2ColumnValue(value);
			return columnValue == null ? null : columnValue.toString();
		} else if (value instanceof Boolean) {
			return ((Boolean) value) ? 1L : 0L;
		}
		return value;
	}

	/** Sets an int or long key field (or its wrapper) to the key the database assigned. */
	public void setKeyValue(Object entity, long key) {
		try {
			if (type == int.class || type == Integer.class) {
				field.set(entity, (int) key);
			} else {
				field.set(entity, key);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets the field from the cursor's column; a null column leaves a primitive field as it is. */
	public void setValue2Entity(Object entity, Cursor cursor, int index) {
		try {
			if (converter != null) {
				field.set(entity, converter.getFiledValue(cursor, index));
				return;
			}
			if (cursor.isNull(index)) {
				if (!type.isPrimitive()) {
					field.set(entity, null);
				}
			} else if (type == String.class) {
				field.set(entity, cursor.getString(index));
			} else if (type == int.class || type == Integer.class) {
				field.set(entity, cursor.getInt(index));
			} else if (type == long.class || type == Long.class) {
				field.set(entity, cursor.getLong(index));
			} else if (type == short.class || type == Short.class) {
				field.set(entity, cursor.getShort(index));
			} else if (type == byte.class || type == Byte.class) {
				field.set(entity, (byte) cursor.getInt(index));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(entity, cursor.getInt(index) != 0);
			} else if (type == double.class || type == Double.class) {
				field.set(entity, cursor.getDouble(index));
			} else if (type == float.class || type == Float.class) {
				field.set(entity, cursor.getFloat(index));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
