// Stand-in for the Mi message SDK's DAO base: a table and the databases that hold it.
package com.mi.mimsgsdk.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class AbstractDaoImpl {
    public abstract String getTableName();

    public abstract SQLiteDatabase getWritableDatabase();

    public abstract SQLiteDatabase getReadableDatabase();
}
