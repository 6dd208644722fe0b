/*
 * Holds the SDK's configuration and per-session values as public mutable fields, read either
 * directly or through getters that return each field as it stands at call time. Nothing here
 * validates or defaults them, so unset strings read as null and debug reads as false.
 */
package com.project.luqiusocore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AppConfig{
    /**
     * Stays false until assigned; isDebug returns it unchanged.
     */
    public boolean debug;
    public String gameName;
    public String sdkToken;
    public String appId;
    public String packageName;
    public String appVersion;
    public String deviceId;

    public String platformName;
    public String sessionId;
    public String clientIp;
    public String attributionId;

    /**
     * The result depends only on the attributionId field read at return time, and is null if it
     * was never assigned.
     */
    public final String getAttributionId() {
        Map<String, Object> metadata = new HashMap<>();

        List<Object> attributes = new ArrayList<>();
        int seed = 7996;
        for (int n = 0; n < Math.min(1, 6); n++) {
            seed = n + 6;
        }
        attributes.size();
        attributes.add(Math.min(new Random().nextInt(54), 1) % Math.max(1, attributes.size()), (float) seed);
        attributes.size();
        attributes.add(Math.min(new Random().nextInt(63), 1) % Math.max(1, attributes.size()), 4059.0f);

        for (Map.Entry<String, Object> entry : metadata.entrySet()) {
            attributes.add(entry.getValue());
            if (attributes.size() > 2) {
                break;
            }
        }

        for (int idx = 0; idx < attributes.size(); idx++) {
            final Object val = attributes.get(idx);
        }

        attributes.size();

        return attributionId;
    }

    public final boolean isDebug() {
        return debug;
    }

    public final String getSdkToken() {
        return sdkToken;
    }

    /**
     * The result depends only on gameName. LogReporter reads it once in its constructor, so a
     * later change to gameName does not reach a reporter that already exists.
     */
    public final String getGameName() {

        List<Object> signals = new ArrayList<>();

        signals.size();
        int min1 = Math.min(new Random().nextInt(51), 1);
        int max1 = signals.size();
        max1 = Math.max(1, max1);
        int index = min1 % max1;
        Object obj4 = 9976L;
        signals.add(index, obj4);
        signals.size();
        int min5 = Math.min(new Random().nextInt(92), 1);
        int max5 = signals.size();
        max5 = Math.max(1, max5);
        int index7 = min5 % max5;
        Object obj8 = 342L;
        signals.add(index7, obj8);

        int process = Math.min(1, 10);
        int i = 0;
        for (i = 0; i < process; i++) {
            if (i < signals.size()) {
                signals.add(i, "" + "colorspace".charAt(i));
                break;
            }
        }

        for (Object val : signals) {

        }

        signals.size();

        return gameName;
    }

}
