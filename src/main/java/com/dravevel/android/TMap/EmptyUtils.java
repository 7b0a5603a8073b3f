/*
 * Decides whether a value counts as empty: null, the exact text "null", a zero-length string or
 * array, or an empty collection, map or Android sparse array. isNotEmpty is simply the negation.
 */
package com.dravevel.android.TMap;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class EmptyUtils {
    private EmptyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isEmpty(Object object) {
        // Runs before the null test; instanceof is false for null, so a null reference falls
        // through to the next check. A string spelled exactly "null" counts as empty.
        if (object instanceof String && object.toString().equals("null")) {
            return true;
        }
        // Must precede the getClass call below, which would throw on a null reference.
        if (object == null) {
            return true;
        }
        if (object instanceof String && object.toString().length() == 0) {
            return true;
        }
        if (object.getClass().isArray() && Array.getLength(object) == 0) {
            return true;
        }
        if (object instanceof Collection && ((Collection) object).isEmpty()) {
            return true;
        }
        if (object instanceof Map && ((Map) object).isEmpty()) {
            return true;
        }
        if (object instanceof SparseArray && ((SparseArray) object).size() == 0) {
            return true;
        }
        if (object instanceof SparseBooleanArray && ((SparseBooleanArray) object).size() == 0) {
            return true;
        }
        if (object instanceof SparseIntArray && ((SparseIntArray) object).size() == 0) {
            return true;
        }
        // SparseLongArray is only available from API 18, so older devices skip this check, and any
        // value not matched above reports non-empty.
        if (Build.VERSION.SDK_INT >= 18) {
            return object instanceof SparseLongArray && ((SparseLongArray) object).size() == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }
}
