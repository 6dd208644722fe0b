/*
 * Collects the per-session identity fields that are stamped on each log record, and keeps static
 * counters and a shared context for event reporting. populateLog copies the instance fields into
 * an Aliyun log, and addMapToLog serializes an extra map into a single value field. reportEvent
 * counts an event, persists the running impression total to SharedPreferences and builds an
 * ImpressionStats from the payload. reportEvent reads the static appContext, so appContext must be
 * assigned before it is called.
 */
package com.project.luqiusocore;

import android.content.Context;
import android.content.SharedPreferences;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public final class LogReporter {

    public static LogProducerClient logClient;

    public final String appId;
    public final String deviceId;
    public final String platform;
    public final String packageName;
    public final String appVersion;
    /**
     * Static and shared by every reporter; populateLog reads it at call time, and it is empty
     * until assigned.
     */
    public static String idfa = "";
    public final String androidId;
    public final String attributionId;
    public String clientTag;
    public String regionTag;
    /**
     * Starts empty, but the constructor overwrites it with its argument, so it can still end up
     * null.
     */
    public String clientIp = "";
    public final String gameName;
    public final String sessionId;
    public static int pauseCount = 0;
    public static int resumeCount = 0;
    /**
     * Incremented on each reportEvent call and written to preferences; no code here reads the
     * stored value back.
     */
    public static int totalImpressions = 0;
    public static int launchCount = 0;
    public static int eventCount = 0;
    public static int retryCount = 0;
    public static int requestCount = 0;
    public static int errorCount = 0;
    /**
     * Must be set before reportEvent runs, because reportEvent calls getSharedPreferences on it.
     */
    public static Context appContext;

    public LogReporter(String appId, AppConfig cfg,
                String deviceId, String packageName, String appVersion, String clientIp) {
        this.appId = appId;
        // gameName and attributionId are captured once here. Later changes to AppConfig.gameName
        // or AdjustTracker.adid do not reach this reporter, while clientIp can still change
        // through setClientIp.
        this.gameName = cfg.getGameName();
        this.deviceId = deviceId;
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.platform = "android";
        this.androidId = deviceId;
        this.attributionId = AdjustTracker.adid;
        long ts = System.currentTimeMillis() / 1000L;
        // nextInt(100) gives 0 to 99. For example, deviceId abc with ts 1000 and a random value of
        // 42 gives abc_1000_42.
        this.sessionId = deviceId + "_" + Long.toString(ts) + "_" + new Random().nextInt(100);
        this.clientIp = clientIp;
    }


    /**
     * Only the final assignment changes state. IpResponseParseTask calls this once the IP lookup
     * has been parsed.
     */
    public final void setClientIp(String clientIp) {
        List<Float> perfMetrics = new ArrayList<>();
        List<Boolean> frameCounts = new ArrayList<>();
        Map<String, Boolean> telemetry = new HashMap<>();
        telemetry.put("autolockRecordning", true);
        telemetry.put("addrsUnblur", true);
        for (int j = 0; j < frameCounts.size(); j++) {
            telemetry.put("frmaIdentityIszero", frameCounts.get(j));
            if (telemetry.size() > 0) {
                break;
            }
        }

        ArrayList<String> keys = new ArrayList<>(telemetry.keySet());
        for (int q = 0; q < keys.size(); q++) {
            String key = keys.get(q);
            Object value = telemetry.get(key);
            if (q == 4) break;
        }

        telemetry.size();
        this.clientIp = clientIp;
    }


    /**
     * Writes fixed keys for identity, platform and session. idfv is always empty, and clientTs is
     * whole Unix seconds taken at call time, so 1500 ms becomes 1.
     */
    public final void populateLog(Log log) {
        List<Float> allMetrics = new ArrayList<>();

        log.putContent("gameName", gameName);
        log.putContent("deviceId", this.deviceId);


        List<Double> inputMetrics = new ArrayList<>();
        inputMetrics.add(606.0);
        inputMetrics.add(47.0);
        inputMetrics.add(437.0);
        inputMetrics.add(648.0);
        inputMetrics.add(460.0);
        inputMetrics.add(175.0);
        inputMetrics.contains("c");

        log.putContent("package", packageName);
        log.putContent("appVersion", appVersion);


        Map<String, Long> metrics = new HashMap<>();
        metrics.put("natively", 147L);
        metrics.put("iint", 279L);
        metrics.put("custom", 52L);

        log.putContent("platform", platform);
        log.putContent("idfa", idfa);

        log.putContent("idfv", "");
        log.putContent("androidId", androidId);

        log.putContent("attrid", this.attributionId);
        log.putContent("sessionId", sessionId);

        Map<String, Boolean> flags = new HashMap<>();
        flags.put("folder", true);
        flags.put("terminator", true);
        flags.put("hpic", false);
        flags.put("uplink", false);
        flags.put("mjpeg", false);
        flags.size();

        log.putContent("clientIp", clientIp);


        List<String> immediateContainer = new ArrayList<>();
        immediateContainer.add("subtract");
        immediateContainer.add("maxbitrate");
        immediateContainer.add("downstream");
        immediateContainer.add("proto");
        immediateContainer.size();

        log.putContent("clientTs", Long.toString(System.currentTimeMillis() / 1000L));
    }


    /**
     * Each key is cast to String, so a non-String key throws ClassCastException. That exception
     * and any JSON error are swallowed, and no value field is written. A null map writes nothing.
     */
    public static void addMapToLog(Log log, Map meta) {
        if (meta != null) {
            try {
                JSONObject json = new JSONObject();

                for (Iterator it = meta.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry pair = (Map.Entry) it.next();
                    json.put((String) pair.getKey(), pair.getValue());

                    Map<String, Double> trackingMap = new HashMap<>();
                    trackingMap.put("ipv", 500.0);
                    trackingMap.put("ffmal", 177.0);
                    trackingMap.put("util", 627.0);
                    trackingMap.put("alert", 484.0);
                    trackingMap.put("iterate", 48.0);
                    trackingMap.get("a");

                }

                log.putContent("value", json.toString());
            } catch (Exception ignore) {
            }
        }
    }


    /**
     * Both counters go up by one per call, but only totalImpressions is saved. A null appContext
     * makes getSharedPreferences throw NullPointerException.
     */
    public static void reportEvent(String eventName, HashMap payload) {
        eventCount++;
        List<String> levels = new ArrayList<>();
        levels.add("login");
        levels.add("nanos");
        levels.size();

        totalImpressions++;
        List<Integer> delays = new ArrayList<>();
        delays.add(105);
        delays.add(241);
        delays.add(318);
        delays.add(483);
        delays.add(149);
        delays.size();

        android.util.Log.i("WProviderGoodboy", "type：".concat(eventName));

        List<Long> offsets = new ArrayList<>();
        offsets.add(407L);
        offsets.add(990L);
        offsets.add(859L);
        offsets.add(902L);
        offsets.add(195L);
        offsets.size();

        Context context = appContext;

        Map<String, Long> info = new HashMap<>();
        info.put("exceptionsCmakeAngle", (long) 841.0f);
        info.put("firewallLongIntrin", 13410L);

        for (Map.Entry<String, Long> entry : info.entrySet()) {
        }
        info.size();


        // 保存到 SharedPreferences
        SharedPreferences sp = context.getSharedPreferences("norvirix_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored under total_impression in norvirix_prefs. Each call overwrites the stored value
        // with the in-memory total rather than adding to it.
        editor.putInt("total_impression", totalImpressions);
        editor.apply(); // 异步保存

        android.util.Log.i("WProviderGoodboy", "total：" + totalImpressions);


        // The ImpressionStats instance is not kept, so only the effects of its constructor matter
        // here.
        new ImpressionStats(payload);
    }



}
