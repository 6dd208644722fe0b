package com.norvirix.core;

/** Events of the reward screen (RewardAdActivity). */
public interface NorvirixWebAdListener {
    void onWebAdPlayStart();

    void onWebAdPlayFailed(String message);

    void onReward(String reward);

    void onWebAdClose();
}
