/*
 * HashMap holding one ad error event's parameters under fixed keys: mediationType, unitId, adtype,
 * the error code as a boxed Integer under code, and the message under messsage.
 */
package com.project.luqiusocore;

import java.util.HashMap;

/**
 * 广告错误事件参数映射。
 */
public final class AdErrorEventMap extends HashMap<String, Object> {
    public AdErrorEventMap(String mediationType, String adUnitId, String adType,
                    int errorCode, String errorMessage) {
        put("mediationType", mediationType);
        put("unitId", adUnitId);
        put("adtype", adType);
        put("code", errorCode);
        put("messsage", errorMessage);
    }
}
