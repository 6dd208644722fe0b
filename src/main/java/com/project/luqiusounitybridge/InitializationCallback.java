/*
 * Builds a JSON reply with hasSuccess, msg and callbackId from the SDK's init outcome and sends it
 * to Unity's NorvirixCallback object.
 */
package com.project.luqiusounitybridge;

import android.util.Log;

import com.project.luqiusocore.NorvirixAnalyticsSDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the init result to Unity's "NorvirixCallback" object. It echoes callbackId so Unity can
 * match the reply to its call.
 */
public final class InitializationCallback implements NorvirixAnalyticsSDK.NorvirixInitializationCallback {

    /**
     * With org.json, putting a null value removes the key, so a null id leaves callbackId out of
     * the reply.
     */
    public final String callbackId;

    public InitializationCallback(String callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public final void onNorvirixInitializationComplete(boolean status, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("hasSuccess", status);
            result.put("msg", message);
            result.put("callbackId", callbackId);
        } catch (JSONException e) {
            Log.e("NorvirixUnityApi", "Error creating callback JSON", e);
        }
        UnityPlayer.UnitySendMessage("NorvirixCallback", "onNorvirixInitializationComplete", result.toString());
    }
}
