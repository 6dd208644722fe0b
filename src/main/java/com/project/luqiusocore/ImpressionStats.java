/*
 * Constructing one logs its payload as an "impression" event through the analytics singleton.
 */
package com.project.luqiusocore;

import java.util.HashMap;

/**
 * 展示统计
 * 把一次展示的参数作为一条记录写入日志库。
 */
public final class ImpressionStats {
    public ImpressionStats(HashMap payload) {
        NorvirixAnalyticsSDK.norvirixGetInstance().norvirixCPTrankEvent("impression", payload);
    }
}
