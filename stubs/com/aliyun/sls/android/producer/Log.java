// Stand-in for the Aliyun log service client's record (com.aliyun.sls.android.producer.Log): the
// service's library is not served. A record is a set of string keys and values.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }
}
