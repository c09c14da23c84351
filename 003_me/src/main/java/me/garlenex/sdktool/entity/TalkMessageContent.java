/*
 * Represents one chat message and converts it to and from a JSONObject. ParseFromJSON and
 * ParseToJSON use the same nine keys, with the field MessageType stored as type and ChannelType
 * stored as channel, so the key names line up in both directions.
 */
package me.garlenex.sdktool.entity;

import me.garlenex.sdktool.utils.JSONUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class TalkMessageContent {
    public TalkMessageContent(){
        try{
            if(Pile.class.getName() != null){

            }
        }  catch (Exception e){

        }
    }
    public String MsgId;
    public String MsgSeq;
    public long SendTime;
    public String From;
    public String To;
    public int MessageType;
    public int ChannelType;
    public String Content;
    public long Length;

    /**
     * jsonContent must be non-null, because has is called on it directly. SendTime and Length are
     * primitive long, so they can never hold null.
     */
    public static TalkMessageContent ParseFromJSON(JSONObject jsonContent){
        TalkMessageContent talkMessageContent = new TalkMessageContent();
        talkMessageContent.MsgId = JSONUtils.getString(jsonContent, "msgId");
        // Only a missing msgSeq key falls back to the string "0"; a key that is present is read
        // through JSONUtils whatever its value.
        if (jsonContent.has("msgSeq")){
            talkMessageContent.MsgSeq = JSONUtils.getString(jsonContent, "msgSeq");
        }else{
            talkMessageContent.MsgSeq = "0";
        }
        talkMessageContent.SendTime = JSONUtils.getLong(jsonContent, "sendTime");
        talkMessageContent.From = JSONUtils.getString(jsonContent, "from");
        talkMessageContent.To = JSONUtils.getString(jsonContent, "to");
        talkMessageContent.MessageType = JSONUtils.getInt(jsonContent, "type");
        talkMessageContent.Content = JSONUtils.getString(jsonContent, "content");
        talkMessageContent.ChannelType = JSONUtils.getInt(jsonContent, "channel");
        talkMessageContent.Length = JSONUtils.getLong(jsonContent, "length");
        return talkMessageContent;
    }
    /**
     * content must be non-null. All nine fields go to setValue in turn, including a MsgSeq of "0"
     * that came from the parse default.
     */
    public static JSONObject ParseToJSON(TalkMessageContent content){
        JSONObject jsonObject = new JSONObject();
        JSONUtils.setValue(jsonObject, "msgId", content.MsgId);
        JSONUtils.setValue(jsonObject, "msgSeq", content.MsgSeq);
        JSONUtils.setValue(jsonObject, "sendTime", content.SendTime);
        JSONUtils.setValue(jsonObject, "from", content.From);
        JSONUtils.setValue(jsonObject, "to", content.To);
        JSONUtils.setValue(jsonObject, "type", content.MessageType);
        JSONUtils.setValue(jsonObject, "channel", content.ChannelType);
        JSONUtils.setValue(jsonObject, "content", content.Content);
        JSONUtils.setValue(jsonObject, "length", content.Length);
        return jsonObject;
    }
}
