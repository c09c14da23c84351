/*
 * Null-tolerant helpers for reading and writing org.json objects and arrays. Getters return null
 * or 0 when the object is null, the key is missing, the value is JSON null, or a conversion
 * throws; in the throwing case the stack trace is printed first. Setters do nothing for a null
 * object and turn exceptions into printed stack traces, so callers never see a JSONException.
 * getStringList and getArray convert between JSONArray and List<String>, and the keyed getter and
 * the list setter reuse them.
 */
package me.garlenex.sdktool.utils;

import java.util.LinkedList;
import java.util.List;

import me.zyn.piling.Pile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	public JSONUtils() {
		try {
			// 引用Pile类
			Pile.class.getName();
		} catch (Exception e) {
		}
	}
	
	public static String getString(JSONObject jsonObj, String key) {
		try {
			// isNull is checked after has because org.json stores JSON null as a value object.
			// Without this check, getString would yield the text "null".
			if (jsonObj == null || !jsonObj.has(key)
					|| jsonObj.isNull(key)) {
				return null;
			}
			
			return jsonObj.getString(key);
			
		} catch (JSONException e) {

   			e.printStackTrace();
		}
		
		return null;
	}

	public static int getInt(JSONObject jsonObj, String key) {
		try {
			if (jsonObj == null || !jsonObj.has(key)
					|| jsonObj.isNull(key)) {
				// A missing key and a stored 0 both give 0. A non-numeric string such as "abc"
				// throws inside getInt and also ends as 0.
				return 0;
			}
			
			return jsonObj.getInt(key);
			
		} catch (JSONException e) {

   			e.printStackTrace();
		}
		
		return 0;
	}

	public static long getLong(JSONObject jsonObj, String key) {
		try {
			if (jsonObj == null || !jsonObj.has(key)
					|| jsonObj.isNull(key)) {
				return 0;
			}
			
			return jsonObj.getLong(key);
			
		} catch (JSONException e) {

   			e.printStackTrace();
		}
		
		return 0;
	}

	public static JSONObject getJsonObject(String str) {
		JSONObject jsonObj = null;
		try {
			// Any parse failure, including a null or empty input, yields null instead of an
			// exception.
			jsonObj = new JSONObject(str);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObj = null;
		} 
		
		return jsonObj;
	}

	public static JSONArray getArray(JSONObject jsonObj, String key) {
		try {
			if (jsonObj == null || !jsonObj.has(key)
					|| jsonObj.isNull(key)) {
				return null;
			}
			
			return jsonObj.getJSONArray(key);
			
		} catch (JSONException e) {

   			e.printStackTrace();
		}
		
		return null;
	}
	
	public static List<String> getStringList(JSONObject jsonObj, String key) {
		try {
			if (jsonObj == null || !jsonObj.has(key)
					|| jsonObj.isNull(key)) {
				return null;
			}
			
			JSONArray array = jsonObj.getJSONArray(key);
			// Element conversion is delegated to the JSONArray overload. A value under the key
			// that isn't an array throws and ends as null.
			return getStringList(array);
			
		} catch (JSONException e) {

   			e.printStackTrace();
		}
		
		return null;
	}
	
	public static List<String> getStringList(JSONArray array) {
		try {
			if (array != null) {
				List<String> list = new LinkedList<String>();
				
				// Each element goes through getString, so numbers and booleans are stored as their
				// text. If any element throws, the partly built list is dropped and null is
				// returned.
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
				
				return list;
			}
		} catch (Exception e) {
   			e.printStackTrace();
		}
		
		return null;
	}
	
	public static JSONArray getArray(List<String> list) {
		try {
			if (list != null) {
				return new JSONArray(list);
			}
		} catch (Exception e) {
   			e.printStackTrace();
		}
		
		return null;
	}
	
	public static void setValue(JSONObject jsonObj, String key, String value) {
		try {
			if (jsonObj != null) {
				// A null string is stored as "", so the key is always written for a non-null
				// object.
				jsonObj.put(key, (value == null) ? "" : value);
			}
		} catch (JSONException e) {

   			e.printStackTrace();
		}
	}
	
	public static void setValue(JSONObject jsonObj, String key, int value) {
		try {
			if (jsonObj != null) {
				jsonObj.put(key, value);
			}
		} catch (JSONException e) {
   			e.printStackTrace();
		}
	}
	
	public static void setValue(JSONObject jsonObj, String key, float value) {
		try {
			if (jsonObj != null) {
				// The float is widened to double because JSONObject.put has no float overload. The
				// widening can show extra digits: 0.1f is stored as 0.10000000149011612.
				jsonObj.put(key, (double)value);
			}
		} catch (JSONException e) {
   			e.printStackTrace();
		}
	}
	
	public static void setValue(JSONObject jsonObj, String key, boolean value) {
		try {
			if (jsonObj != null) {
				jsonObj.put(key, value);
			}
		} catch (JSONException e) {
   			e.printStackTrace();
		}
	}
	
	public static void setValue(JSONObject jsonObj, String key, long value) {
		try {
			if (jsonObj != null) {
				jsonObj.put(key, value);
			}
		} catch (JSONException e) {
   			e.printStackTrace();
		}
	}
	
	public static void setValue(JSONObject jsonObj, String key, double value) {
		try {
			if (jsonObj != null) {
				jsonObj.put(key, value);
			}
		} catch (JSONException e) {
   			e.printStackTrace();
		}
	}
	
	public static void setValue(JSONObject jsonObj, String key, Object value) {
		try {
			// Unlike the String overload, a null value leaves the key untouched instead of writing
			// an empty string.
			if (jsonObj != null && value != null) {
				jsonObj.put(key, value);
			}
		} catch (JSONException e) {
   			e.printStackTrace();
		}
	}
	
	public static void setValue(JSONObject jsonObj, String key, List<String> list) {
		try {
			if (jsonObj != null && list != null) {
				// The list becomes a JSONArray through getArray(List). A null list leaves the key
				// unchanged.
				JSONArray array = getArray(list);
				if (array != null)
					jsonObj.put(key, array);
			}
		} catch (JSONException e) {
   			e.printStackTrace();
		}
	}
}
