/*
 * HashMap of an ad unit event's parameters, using the same three keys as AdErrorEventMap but no
 * code or message.
 */
package com.project.luqiusocore;

import java.util.HashMap;

/**
 * 广告单元事件参数映射。
 */
public final class AdUnitEventMap extends HashMap<String, Object> {
    public AdUnitEventMap(String mediationType, String adUnitId, String adType) {
        put("mediationType", mediationType);
        put("unitId", adUnitId);
        put("adtype", adType);
    }
}
