/*
 * Stand-in for xUtils' ColumnConverter, in the older shape the project's converters implement:
 * turns a field's value into a column value and back.
 */
package com.lidroid.xutils.db.converter;

import android.database.Cursor;

public interface ColumnConverter<T> {
	T getFiledValue(Cursor cursor, int index);

	T getFiledValue(String fieldStringValue);

	Object fieldValue2ColumnValue(T fieldValue);

	String getColumnDbType();
}
