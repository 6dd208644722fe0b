/*
 * Static entry points that Unity calls with JSON strings. Each reads UnityPlayer.currentActivity
 * through reflection and forwards to the NorvirixAnalyticsSDK singleton only when an activity is
 * found; otherwise it logs. toMap turns incoming JSON into a HashMap for the SDK, and toJsonObject
 * and toJsonArray turn SDK maps back into JSON for Unity. An init failure is reported through the
 * same onNorvirixInitializationComplete message that InitializationCallback sends.
 */
package com.project.luqiusounitybridge;

import android.app.Activity;
import android.util.Log;

import com.project.luqiusocore.NorvirixAnalyticsSDK;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NorvirixUnityApi {

    private static final String TAG = "NorvirixUnityApi";

    /**
     * Returns null on any failure, including a missing class or field or a value that is not an
     * Activity, and also when the field itself holds null.
     */
    public static Activity getCurrentActivity() {
        Activity mActivity = null;
        try {
            Class<?> ue = Class.forName("com.unity3d.player.UnityPlayer");
            Field f = ue.getDeclaredField("currentActivity");
            f.setAccessible(true);
            // The field is static, so get takes null; setAccessible allows reading it if it is not
            // public.
            mActivity = (Activity) f.get(null);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get UnityPlayer.currentActivity", e);
        }
        return mActivity;
    }

    /**
     * Only nested JSONObjects are converted recursively; JSONArray values stay as JSONArray and
     * JSON null stays as JSONObject.NULL. Example: {"a":{"b":1},"c":[1]} gives a map whose "a" is
     * a HashMap {b=1} and whose "c" is still a JSONArray.
     */
    public static HashMap<String, Object> toMap(JSONObject jsonObject) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keysIterator = jsonObject.keys();
        while (keysIterator.hasNext()) {
            String key = keysIterator.next();
            Object value;
            try {
                value = jsonObject.get(key);
            } catch (JSONException e) {
                // A failed lookup stores null under the key rather than dropping it.
                value = null;
            }
            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Keeps list order; nested lists and maps are converted recursively, and null becomes
     * JSONObject.NULL so the slot survives.
     */
    public static JSONArray toJsonArray(List<?> list) {
        JSONArray jsonArray = new JSONArray();
        for (Object value : list) {
            if (value instanceof Map) {
                value = toJsonObject((HashMap<String, Object>) value);
            } else if (value instanceof List) {
                value = toJsonArray((List<?>) value);
            } else if (value == null) {
                value = JSONObject.NULL;
            } else if (!(value instanceof Boolean) &&
                    !(value instanceof Integer) &&
                    !(value instanceof Long) &&
                    !(value instanceof Float) &&
                    !(value instanceof Double) &&
                    !(value instanceof String)) {
                // Any type outside these six becomes its toString text; for example a Short 5
                // becomes "5".
                value = value.toString();
            }
            jsonArray.put(value);
        }
        return jsonArray;
    }

    /**
     * The same conversion rules apply per entry. Each put has its own try, so one rejected value,
     * such as a NaN Double that org.json refuses, is logged and skipped while the other entries
     * are kept. Output key order follows HashMap iteration and is not defined.
     */
    public static JSONObject toJsonObject(HashMap<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            try {
                if (value instanceof Map)
                    value = toJsonObject((HashMap<String, Object>) value);
                else if (value instanceof List)
                    value = toJsonArray((List<?>) value);
                else if (value == null)
                    value = JSONObject.NULL;
                else if (!(value instanceof Boolean) &&
                        !(value instanceof Integer) &&
                        !(value instanceof Long) &&
                        !(value instanceof Float) &&
                        !(value instanceof Double) &&
                        !(value instanceof String)) {
                    value = value.toString();
                }
                jsonObject.put(key, value);
            } catch (Exception e) {
                Log.e(TAG, "Error adding object to JSON: " + key, e);
            }
        }
        return jsonObject;
    }

    /**
     * configJson is passed on unparsed. The attribution callback is registered before init is
     * called.
     */
    public static void norvirixInit(String configJson, String callbackId) {
        Log.i(TAG, "norvirixInit called with config: " + configJson);
        Activity activity = getCurrentActivity();
        if (activity != null) {
            NorvirixAnalyticsSDK.norvirixGetInstance().norvirixSetAttributionChangedCallback(new AttributionChangedCallback());
            NorvirixAnalyticsSDK.norvirixGetInstance().norvirixInit(activity, configJson, new InitializationCallback(callbackId));
        } else {
            Log.e(TAG, "Failed to get context for norvirixInit");
            // Has the same shape as InitializationCallback's reply, so Unity can handle success
            // and failure in one handler.
            JSONObject errorResult = new JSONObject();
            try {
                errorResult.put("hasSuccess", false);
                errorResult.put("msg", "Failed to get context");
                errorResult.put("callbackId", callbackId);
            } catch (JSONException e) {
                Log.e(TAG, "Error creating error callback JSON", e);
            }
            UnityPlayer.UnitySendMessage("NorvirixCallback", "onNorvirixInitializationComplete", errorResult.toString());
        }
    }

    /**
     * Unlike norvirixTrackEvent, this goes through norvirixCPTrankEvent. Invalid JSON is logged and
     * the event is dropped.
     */
    public static void norvirixLog(String eventName, String paramsJson) {
        Log.i(TAG, "norvirixLog called with event: " + eventName + ", params: " + paramsJson);
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            HashMap<String, Object> properties = toMap(jsonObject);
            // The JSON is parsed before this check, and the activity is not passed on; it only
            // gates the call.
            Activity activity = getCurrentActivity();
            if (activity != null) {
                NorvirixAnalyticsSDK.norvirixGetInstance().norvirixCPTrankEvent(eventName, properties);
            } else {
                Log.e(TAG, "Failed to get context for norvirixLog");
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing JSON in norvirixLog", e);
        }
    }

    /**
     * Same flow as norvirixLog, but the parsed map goes to norvirixTrackEvent.
     */
    public static void norvirixTrackEvent(String eventName, String paramsJson) {
        Log.i(TAG, "norvirixTrackEvent called with event: " + eventName + ", params: " + paramsJson);
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            HashMap<String, Object> properties = toMap(jsonObject);
            Activity activity = getCurrentActivity();
            if (activity != null) {
                NorvirixAnalyticsSDK.norvirixGetInstance().norvirixTrackEvent(eventName, properties);
            } else {
                Log.e(TAG, "Failed to get context for norvirixTrackEvent");
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing JSON in norvirixTrackEvent", e);
        }
    }

    /**
     * Takes no event name; the whole params object is passed to norvirixTrankAdjustEvent.
     */
    public static void norvirixTrackAdjustEvent(String paramsJson) {
        Log.i(TAG, "norvirixTrackAdjustEvent called with event: " + ", params: " + paramsJson);
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            HashMap<String, Object> properties = toMap(jsonObject);
            Activity activity = getCurrentActivity();
            if (activity != null) {
                NorvirixAnalyticsSDK.norvirixGetInstance().norvirixTrankAdjustEvent(properties);
            } else {
                Log.e(TAG, "Failed to get context for norvirixTrackAdjustEvent");
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing JSON in norvirixTrackAdjustEvent", e);
        }
    }

    /**
     * Returns JSON text synchronously, or "{}" when no activity is found.
     */
    public static String norvirixGetAttributeInfo() {
        Log.d(TAG, "norvirixGetAttributeInfo called");
        Activity activity = getCurrentActivity();
        if (activity != null) {
            HashMap<String, Object> attributeData = NorvirixAnalyticsSDK.norvirixGetInstance().norvirixGetAttributionData();
            JSONObject result = toJsonObject(attributeData);
            return result.toString();
        } else {
            Log.e(TAG, "Failed to get context for norvirixGetAttributeInfo");
            return "{}";
        }
    }
}
