/*
 * Opens the local SQLite file that keeps events waiting to be sent again. SQLiteOpenHelper calls
 * onCreate on first open and onUpgrade when DB_VERSION rises.
 */
package com.melsatix.monitor.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 上报失败事件的离线库: 表 DATA (Id, Type, Data)
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "net_monitor.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no primary key or constraints, so duplicate Ids are stored as separate
        // rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS DATA (Id INTEGER, Type INTEGER, Data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION therefore discards every stored row.
        db.execSQL("DROP TABLE IF EXISTS DATA");
        onCreate(db);
    }
}
