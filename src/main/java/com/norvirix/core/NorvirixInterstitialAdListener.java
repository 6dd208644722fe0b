package com.norvirix.core;

import java.util.Map;

/** Events of the interstitial screen (InterstitialActivity), each with AdManager's adInfo. */
public interface NorvirixInterstitialAdListener {
    void onInterstitialAdPlayStart(Map<String, Object> adInfo);

    void onInterstitialAdPlayFailed(Map<String, Object> adInfo);

    void onInterstitialAdClose(Map<String, Object> adInfo);
}
