/*
 * Stores a String array in one TEXT column by joining its elements with "__,__", and splits that
 * text back into an array on read; a null column or empty text reads as null.
 */
package com.lidroid.xutils.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

public class StringArrayColumnConverter implements ColumnConverter<String[]> {

    private final String splitString = "__,__";

    @Override
    public String[] getFiledValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : getFiledValue(cursor.getString(index));
    }

    @Override
    public String[] getFiledValue(String fieldStringValue) {
        String[] result = null;
        if (!TextUtils.isEmpty(fieldStringValue)) {
            result = null;
            try {
                // Each piece between separators becomes one element, so "a__,__b" reads as {"a",
                // "b"}; String.split drops trailing empty pieces.
                result = fieldStringValue.split(splitString);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    @Override
    public Object fieldValue2ColumnValue(String[] fieldValue) {
        StringBuffer stringBuffer = null;
        if (fieldValue == null) return null;
        for (int i = 0; i < fieldValue.length; i++) {
            // The separator goes before every element except the first; an empty array never
            // creates the buffer, so it is stored as null.
            if (stringBuffer == null) {
                stringBuffer = new StringBuffer();
            } else {
                stringBuffer.append(splitString);
            }
            stringBuffer.append(fieldValue[i]);
        }
        return stringBuffer;
    }

    @Override
    public String getColumnDbType() {
        return "TEXT";
    }
}
