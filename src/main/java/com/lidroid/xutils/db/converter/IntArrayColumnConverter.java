/*
 * Stores an int array in one TEXT column as decimal values joined by "__,__", and parses that text
 * back on read. The cursor overload turns SQL NULL into null and otherwise hands the text to the
 * string parser, which reverses the joining done by fieldValue2ColumnValue.
 */
package com.lidroid.xutils.db.converter;

import android.database.Cursor;
import android.text.TextUtils;

public class IntArrayColumnConverter implements ColumnConverter<int[]> {

    private final String splitString = "__,__";

    @Override
    public int[] getFiledValue(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : getFiledValue(cursor.getString(index));
    }

    @Override
    public int[] getFiledValue(String fieldStringValue) {
        int[] result = null;
        if (!TextUtils.isEmpty(fieldStringValue)) {
            result = null;
            try {
                String[] strings = fieldStringValue.split(splitString);
                result = new int[strings.length];
                for (int i = 0; i < strings.length; i++) {
                    try {
                        // A piece that fails to parse leaves its slot at the default 0, so
                        // "1__,__x" reads back as {1, 0}.
                        result[i] = Integer.parseInt(strings[i]);
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    @Override
    public Object fieldValue2ColumnValue(int[] fieldValue) {
        StringBuffer stringBuffer = null;
        if (fieldValue == null) return null;
        for (int i = 0; i < fieldValue.length; i++) {
            // The buffer is created only when the first element arrives, so an empty array is
            // stored as null, like a null one; {1, 2, 3} becomes "1__,__2__,__3".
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
