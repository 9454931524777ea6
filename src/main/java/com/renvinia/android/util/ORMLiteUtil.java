/*
 * Builds a quoted, table-qualified column reference: append("user", "id") returns 'user'.'id'.
 */
package com.renvinia.android.util;

public class ORMLiteUtil {

    public static String append(String tableName, String columnName) {
        return "'" + tableName + "'." + "'" + columnName + "'";
    }

}
