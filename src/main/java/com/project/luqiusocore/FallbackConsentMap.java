/*
 * Holds the same three values as DefaultConsentMap: not EEA, personalization and user data
 * granted.
 */
package com.project.luqiusocore;

import java.util.HashMap;

/**
 * 宽松的默认同意参数映射。
 */
public final class FallbackConsentMap extends HashMap<String, Object> {
    public FallbackConsentMap() {
        put("eea", false);
        put("ad_personalization", true);
        put("ad_user_data", true);
    }
}
