// Stand-in for the Mi message SDK's chat message row.
package com.mi.mimsgsdk.database.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.mi.mimsgsdk.database.ContentValuesable;

public class ChatMessage implements ContentValuesable {
    public long msgId;
    public String sender;
    public String body;
    public long sendTime;

    public ChatMessage(long msgId, String sender, String body, long sendTime) {
        this.msgId = msgId;
        this.sender = sender;
        this.body = body;
        this.sendTime = sendTime;
    }

    public ChatMessage(Cursor cursor) {
        this(cursor.getLong(cursor.getColumnIndexOrThrow("msg_id")), cursor.getString(cursor.getColumnIndexOrThrow("sender")),
                cursor.getString(cursor.getColumnIndexOrThrow("body")), cursor.getLong(cursor.getColumnIndexOrThrow("send_time")));
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("msg_id", msgId);
        values.put("sender", sender);
        values.put("body", body);
        values.put("send_time", sendTime);
        return values;
    }
}
