/*
 * Carries a result code with a list of path strings, and converts them to and from JSON under the
 * keys code and paths.
 */
package me.garlenex.sdktool.arg;

import java.util.LinkedList;
import java.util.List;

import me.garlenex.sdktool.utils.JSONUtils;
import me.zyn.piling.Pile;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiPathArg {
    public MultiPathArg() {
        try {
            Pile.class.getName();
        } catch (Exception e) {
        }
        this.path = new LinkedList<String>();
    }

    public MultiPathArg(int code) {
        this.code = code;
        this.path = new LinkedList<String>();
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here and
     * in the JSON.
     */
    public MultiPathArg(int code, List<String> paths) {
        this.code = code;
        this.path = paths;
    }

    public int code;
    public List<String> path;

    public JSONObject parseToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        JSONUtils.setValue(jsonObject, "code", code);
        JSONArray paths = JSONUtils.getArray(path);
        // An empty array is written when JSONUtils.getArray yields null, so the paths key is set
        // in that case too.
        if (paths == null)
            paths = new JSONArray();
        JSONUtils.setValue(jsonObject, "paths", paths);
        return jsonObject;
    }

    public void parseFromJsonObject(JSONObject jsonObject) {
        this.code = JSONUtils.getInt(jsonObject, "code");
        this.path = JSONUtils.getStringList(jsonObject, "paths");
    }

    public static MultiPathArg ParseFromJsonObject(JSONObject jsonObject) {
        MultiPathArg arg = new MultiPathArg();
        arg.parseFromJsonObject(jsonObject);
        return arg;
    }

    /**
     * After recycle path is null, so assign a new list before adding to it.
     */
    public void recycle() {
        code = 0;
        path = null;
    }
}
