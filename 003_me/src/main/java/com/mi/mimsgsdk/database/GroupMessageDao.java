/*
 * Writes and reads ChatMessage rows in the group-call message table through a single, lazily
 * created shared instance. A Context must be handed over through setContext first, so that the
 * open helper can open the database. After that, insert and query fetch the writable or readable
 * database from that helper and both run while holding the same lock object, so reads and writes
 * made through this instance never overlap. Query converts every row matching a message id into a
 * ChatMessage.
 */
package com.mi.mimsgsdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mi.mimsgsdk.database.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import me.zyn.piling.Pile;

public class GroupMessageDao extends AbstractDaoImpl implements IMessageDao {
    private static final String TAG = "GroupMessageDao";

    private static GroupMessageDao sInstance;
    protected Object mLock;

    public Object getLock() {
        return mLock;
    }

    public static void setContext(Context context) {
        ChatMessageDbOpenHelper.setContext(context);
    }

    public static GroupMessageDao getInstance() {
        if (sInstance == null) {
            sInstance = new GroupMessageDao();
        }

        return sInstance;
    }

    protected GroupMessageDao() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        // Insert and query both synchronize on this per-instance object, and getLock hands it out
        // so outside code can hold the same lock across several calls.
        mLock = new Object();
    }

    @Override
    public String getTableName() {
        return ChatMessageDbOpenHelper.getGroupCallMessageTableName();
    }

    public String[] getTableColumns() {
        return ChatMessageDbOpenHelper.getGroupCallMessageTableColumns();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return ChatMessageDbOpenHelper.getInstance().getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return ChatMessageDbOpenHelper.getInstance().getReadableDatabase();
    }

    public void insert(ChatMessage chatMessage) {
        synchronized (mLock) {
            // A null message is skipped without error, and the row id returned by db.insert (-1 on
            // failure) is discarded.
            if (chatMessage != null) {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = chatMessage.toContentValues();
                db.insert(getTableName(), null, values);
            }
        }
    }

    public List<ChatMessage> query(long msgId) {
        List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
        Cursor cursor = null;
        synchronized (mLock) {
            // Negative ids skip the database entirely, so query(-1) returns an empty list.
            if (msgId >= 0) {
                try {
                    SQLiteDatabase db = getReadableDatabase();
                    cursor = db.query(getTableName(), getTableColumns(), "msg_id =? ",
                    new String[] { String.valueOf(msgId) }, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            ChatMessage chatMessage = new ChatMessage(cursor);
                            chatMessages.add(chatMessage);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ex) {
                    // Errors are only logged; any rows converted before the failure are still
                    // returned in the list.
                    Log.e(TAG, "error in query, exception code is: " + ex);
                } finally {
                    // Closing the cursor in finally releases it on both the normal path and the
                    // exception path.
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
        }

        return chatMessages;
    }
}
