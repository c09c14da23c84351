/*
 * Carries a result code, a path string and a length held as a long, and converts them to and from
 * JSON under the keys code, path and length.
 */
package me.garlenex.sdktool.arg;

import me.garlenex.sdktool.utils.JSONUtils;
import me.zyn.piling.Pile;

import org.json.JSONObject;

public class SingleRecordPathArg {
    public SingleRecordPathArg() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        this.path = "";
        this.length = 0;
    }

    public SingleRecordPathArg(int code) {
        this.code = code;
        this.path = "";
        this.length = 0;
    }

    /**
     * Length is a long, so values past the int range, such as 3000000000, fit in the field.
     */
    public SingleRecordPathArg(int code, String path, long length) {
        this.code = code;
        this.path = path;
        this.length = length;
    }

    public int code;
    public String path;
    public long length;

    public JSONObject parseToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        JSONUtils.setValue(jsonObject, "code", code);
        JSONUtils.setValue(jsonObject, "path", path);
        JSONUtils.setValue(jsonObject, "length", length);
        return jsonObject;
    }

    public void parseFromJsonObject(JSONObject jsonObject) {
        this.code = JSONUtils.getInt(jsonObject, "code");
        this.path = JSONUtils.getString(jsonObject, "path");
        this.length = JSONUtils.getLong(jsonObject, "length");
    }

    public static SingleRecordPathArg ParseFromJsonObject(JSONObject jsonObject) {
        SingleRecordPathArg arg = new SingleRecordPathArg();
        arg.parseFromJsonObject(jsonObject);
        return arg;
    }

    /**
     * recycle zeroes code and length but sets path to null, rather than the empty string the
     * constructors use.
     */
    public void recycle() {
        code = 0;
        length = 0;
        path = null;
    }
}
