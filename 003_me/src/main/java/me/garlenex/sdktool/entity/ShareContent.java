/*
 * Holds shared content, a comment and an integer type read from a JSONObject, with parseJson
 * mapping the lower-case keys content, comment and type onto the capitalised fields.
 */
package me.garlenex.sdktool.entity;

import me.garlenex.sdktool.utils.JSONUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class ShareContent {
    public ShareContent(){
        try{
            if(Pile.class.getName() != null){

            }
        }  catch (Exception e){

        }
    }
    public String Content;
    public String Comment;
    /**
     * Primitive int, so it is 0 until parseJson assigns it.
     */
    public int Type;

    public static ShareContent parseJson(JSONObject jsonShare) {
        ShareContent shareContent = new ShareContent();
        shareContent.Content = JSONUtils.getString(jsonShare, "content");
        shareContent.Comment = JSONUtils.getString(jsonShare, "comment");
        shareContent.Type = JSONUtils.getInt(jsonShare, "type");
        return shareContent;
    }
}
