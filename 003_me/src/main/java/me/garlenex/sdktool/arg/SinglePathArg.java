/*
 * Carries a result code and one path string, and converts them to and from JSON under the keys
 * code and path.
 */
package me.garlenex.sdktool.arg;

import me.garlenex.sdktool.utils.JSONUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class SinglePathArg {
    public SinglePathArg() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        // The no-argument and code-only constructors start path as an empty string, while recycle
        // sets it to null, so code reading path after recycle must handle null.
        this.path = "";
    }

    public SinglePathArg(int code) {
        this.code = code;
        this.path = "";
    }

    public SinglePathArg(int code, String path) {
        this.code = code;
        this.path = path;
    }

    public int code;
    public String path;

    public JSONObject parseToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        JSONUtils.setValue(jsonObject, "code", code);
        JSONUtils.setValue(jsonObject, "path", path);
        return jsonObject;
    }

    public void parseFromJsonObject(JSONObject jsonObject) {
        this.code = JSONUtils.getInt(jsonObject, "code");
        this.path = JSONUtils.getString(jsonObject, "path");
    }

    /**
     * Builds a fresh instance through the no-argument constructor and fills code and path from the
     * JSON object.
     */
    public static SinglePathArg ParseFromJsonObject(JSONObject jsonObject) {
        SinglePathArg arg = new SinglePathArg();
        arg.parseFromJsonObject(jsonObject);
        return arg;
    }

    public void recycle() {
        code = 0;
        path = null;
    }
}
