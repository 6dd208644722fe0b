/*
 * Consent map used when no IABTCF_ data is stored: not EEA, with personalization and user data
 * granted.
 */
package com.project.luqiusocore;

import java.util.HashMap;

/**
 * 默认同意参数映射
 * 在用户未显示同意弹窗时，默认启用个性化广告。
 */
public final class DefaultConsentMap extends HashMap<String, Object> {
    public DefaultConsentMap() {
        put("eea", false);
        put("ad_personalization", true);
        put("ad_user_data", true);
    }
}
