package com.project.luqiusounitybridge;

import com.project.luqiusocore.NorvirixAnalyticsSDK;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Forwards each attribution change to Unity's onNorvirixAttributionChanged as a JSON string,
 * converted as in NorvirixUnityApi.toJsonObject.
 */
public final class AttributionChangedCallback implements NorvirixAnalyticsSDK.NorvirixAttributionChangedCallback {

    @Override
    public final void onNorvirixAttributionChanged(HashMap attributionData) {
        JSONObject jsonObject = NorvirixUnityApi.toJsonObject(attributionData);
        String string = jsonObject.toString();
        UnityPlayer.UnitySendMessage("NorvirixCallback", "onNorvirixAttributionChanged", string);
    }

}
