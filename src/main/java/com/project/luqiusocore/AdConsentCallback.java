package com.project.luqiusocore;

/**
 * 同意信息回调
 * ConsentManager 在主线程上调用 collectConsent。
 */
public interface AdConsentCallback {
    void collectConsent();
}
