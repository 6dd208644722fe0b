/*
 * Hands an attribution map to the ad library by writing it into AttributionData's shared volatile
 * field; the singleton keeps no state of its own.
 */
package com.project.luqiusocore;

import android.app.Activity;

import com.norvirix.core.AttributionData;

import java.util.HashMap;

/**
 * 广告插件入口
 * 把归因数据交给广告库。
 */
public final class NorvirixPro {
    private static final NorvirixPro INSTANCE = new NorvirixPro();

    public static NorvirixPro shareInstance() {
        return INSTANCE;
    }

    public void NorvirixOnInitPro(Activity activity, HashMap attribution) {
        AttributionData.INSTANCE.attribution = attribution;
    }
}
