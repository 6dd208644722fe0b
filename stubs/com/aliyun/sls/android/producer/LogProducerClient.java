// Stand-in for the Aliyun log service client (com.aliyun.sls.android.producer.LogProducerClient):
// the service and its library cannot be had here. Each added record is written to logcat under the
// tag "AliyunLogStore" as one JSON object holding all its keys and values.
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

public class LogProducerClient {
    public static final String TAG = "AliyunLogStore";

    public void addLog(Log log) {
        android.util.Log.i(TAG, new JSONObject(log.content).toString());
    }
}
