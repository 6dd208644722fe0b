package com.norvirix.core;

import java.util.Map;

/** The app's attribution, handed over by the analytics SDK when it changes. */
public class AttributionData {
    public static final AttributionData INSTANCE = new AttributionData();

    public volatile Map<String, Object> attribution = null;
}
