// Stand-in for the Mi message SDK's chat database: one group-call message table.
package com.mi.mimsgsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatMessageDbOpenHelper extends SQLiteOpenHelper {
    private static final String GROUP_CALL_TABLE = "group_call_message";
    private static final String[] GROUP_CALL_COLUMNS = {"_id", "msg_id", "sender", "body", "send_time"};
    private static Context sContext;
    private static ChatMessageDbOpenHelper sInstance;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized ChatMessageDbOpenHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ChatMessageDbOpenHelper(sContext);
        }
        return sInstance;
    }

    private ChatMessageDbOpenHelper(Context context) {
        super(context, "mimsg_chat.db", null, 1);
    }

    public static String getGroupCallMessageTableName() {
        return GROUP_CALL_TABLE;
    }

    public static String[] getGroupCallMessageTableColumns() {
        return GROUP_CALL_COLUMNS.clone();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + GROUP_CALL_TABLE + " (_id INTEGER PRIMARY KEY, msg_id LONG DEFAULT 0, sender TEXT, body TEXT, send_time LONG DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
