/*
 * Holds SQL keyword fragments that callers concatenate into table definitions and query strings.
 * Each fragment is padded with a leading and trailing space, so pieces can be joined without
 * adding separators; ESCAPE is the exception, carrying no padding, so callers must space it
 * themselves.
 */
package com.mi.mimsgsdk.database;

import me.zyn.piling.Pile;

public class DBConstants {

    public static final String DROP_TRIGGER_SQL = " DROP TRIGGER IF EXISTS ";
    public static final String DROP_TABLE_SQL = " DROP TABLE IF EXISTS ";

    public static final String CREATE_VIRTUAL_TABLE = " CREATE VIRTUAL TABLE ";
    public static final String CREATE_TABLE = " CREATE TABLE ";
    public static final String ALTER_TABLE = " ALTER TABLE ";

    public static final String ADD_COLUMN = " ADD COLUMN ";
    public static final String INTEGER_PRIMARY_KEY = " INTEGER PRIMARY KEY ";
    public static final String PRIMARY_KEY = " PRIMARY KEY ";

    public static final String MATCH = " MATCH ";
    public static final String ESCAPE = "ESCAPE";
    public static final String LIKE = " LIKE ";

    public static final String TEXT = " TEXT ";
    public static final String BLOB = " BLOB ";
    public static final String USING_FTS4 = " USING FTS4 ";
    public static final String INTEGER_DEAULT = " INTEGER DEFAULT ";
    /**
     * The int 0 concatenates as text, giving " INTEGER DEFAULT 0 " for columns that start at zero.
     */
    public static final String ZERO_BASED_INTEGER = INTEGER_DEAULT + 0 + " ";


    public static final String LONG_DEAULT = " LONG DEFAULT ";
    /**
     * Built the same way as ZERO_BASED_INTEGER, giving " LONG DEFAULT 0 ".
     */
    public static final String ZERO_BASED_LONG = LONG_DEAULT + 0 + " ";
    public static final String DROP_COLUMN = " DROP COLUMN ";

    public DBConstants() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
    }
}
