/*
 * Consent map for users whose TCF data exists: eea is always true, and ad_user_data is granted if
 * either flag is.
 */
package com.project.luqiusocore;

import java.util.HashMap;

/**
 * 个性化同意参数映射
 * 根据用户的同意选择创建个性化广告同意参数。
 */
public final class PersonalizedConsentMap extends HashMap<String, Object> {
    public PersonalizedConsentMap(boolean personalization, boolean consent) {
        put("eea", true);
        put("ad_personalization", personalization);
        put("ad_user_data", consent || personalization);
    }
}
