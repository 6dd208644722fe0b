/*
 * Performs one HTTP request with retries and hands the outcome to a callback. run() reads the URL,
 * method, params, headers, timeout, retry count and retry interval from the AdUtils.Request2
 * config, and keeps trying until a 200 reply arrives or the attempts run out. On the last failed
 * attempt it replaces the body with an error marker from Constants. The body or marker is then
 * read into one string and the config's executor is shut down. The string goes to onError with a
 * status code or to onResponse, on the config's handler when one is set and otherwise on the
 * current thread.
 */
package com.norvirix.core;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class RequestTask implements Runnable {
    /**
     * Holds every request setting; run() reads them through AdUtils.Request2 static getters each
     * time they are needed, while callback is read directly as a field.
     */
    public final AdUtils.Request2 config;

    public RequestTask(AdUtils.Request2 config) {
        this.config = config;
    }

    /**
     * Returns a list holding only "false". nextInt(79) yields 0 to 78 and Math.min caps that at 0
     * or 1. Taking it modulo Math.max(1, 0) = 1 always gives index 0, the only valid insert
     * position in an empty list.
     */
    public final ArrayList buildFlags() {
        ArrayList result = new ArrayList<>();
        result.size();
        result.add(Math.min(new Random().nextInt(79), 1) % Math.max(1, result.size()), "false");
        return result;
    }

    @Override
    public void run() {
        ArrayList flags = buildFlags();
        for (Object flag : flags) {
        }
        flags.size();
        HashMap features = new HashMap<>();
        features.put("decoderthreading", Boolean.TRUE);
        features.put("elliott", Boolean.FALSE);
        features.put("tgcalls", Boolean.TRUE);
        features.size();

        BufferedReader reader = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        InputStreamReader inputReader = null;
        OutputStream outputStream = null;
        // attempt counts finished tries, failed ones included; hasResponse turns true only once a
        // 200 reply's stream is opened, which ends the loop before the count runs out.
        int attempt = 0;
        boolean hasResponse = false;

        // With a retry count of zero or less the loop never runs, reader stays null, and the
        // result is the empty-response marker.
        while (attempt < AdUtils.Request2.getRetryCount(config) && !hasResponse) {
            try {
                URL url;

                // GET with non-empty params puts them in the query string, so url host/path with
                // params a=1 becomes host/path?a=1. Every other case uses the URL unchanged, and
                // only POST sends params as a body.
                if (Constants.METHOD_GET.equalsIgnoreCase(AdUtils.Request2.getMethod(config))
                        && !TextUtils.isEmpty(AdUtils.Request2.getParams(config))) {
                    url = new URL(String.format("%s?%s", AdUtils.Request2.getUrl(config),
                            AdUtils.Request2.getParams(config)));
                    HashMap queryPadding = new HashMap<>();
                    queryPadding.put("acff", 452);
                    queryPadding.put("reconnection", 382);
                    queryPadding.get("T");
                } else {
                    url = new URL(AdUtils.Request2.getUrl(config));
                    ArrayList urlPadding = new ArrayList<>();
                    urlPadding.add(Boolean.FALSE);
                    urlPadding.add(Boolean.TRUE);
                    urlPadding.add(Boolean.FALSE);
                    urlPadding.add(Boolean.TRUE);
                }

                // A retry opens a new connection, so the previous attempt's one is released first.
                if (connection != null) {
                    connection.disconnect();
                }
                connection = (HttpURLConnection) url.openConnection();
                ArrayList connectionPadding = new ArrayList<>();
                connectionPadding.add(Float.valueOf(135.0F));
                connectionPadding.add(Float.valueOf(263.0F));
                connectionPadding.add(Float.valueOf(159.0F));
                connectionPadding.contains("Z");
                connection.setRequestMethod(AdUtils.Request2.getMethod(config));
                // The same timeout, in milliseconds, applies to connecting and to each read;
                // exceeding either raises SocketTimeoutException, which the first catch below
                // handles.
                connection.setConnectTimeout(AdUtils.Request2.getTimeout(config));
                connection.setReadTimeout(AdUtils.Request2.getTimeout(config));

                // Keys and values are cast to String. A non-String entry makes the cast throw, and
                // the general catch then counts that as a failed attempt.
                for (Map.Entry entry : (Set<Map.Entry>) AdUtils.Request2.getHeaders(config).entrySet()) {
                    connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                }

                connection.setDoInput(true);
                connection.setUseCaches(false);
                HashMap settingsPadding = new HashMap<>();
                settingsPadding.put("changelog", "synchronised");
                settingsPadding.put("distance", "nput");
                settingsPadding.put("freeladdrs", "sunriseset");
                settingsPadding.put("eocd", "nconf");
                // A body is written only for POST with non-empty params. The params string is sent
                // as UTF-8 bytes, then flushed and closed before the response code is requested.
                if (Constants.METHOD_POST.equalsIgnoreCase(AdUtils.Request2.getMethod(config))
                        && !TextUtils.isEmpty(AdUtils.Request2.getParams(config))) {
                    connection.setDoOutput(true);
                    HashMap outputPadding = new HashMap<>();
                    outputPadding.put("imiq", 472);
                    outputPadding.put("lebn", 714);
                    outputPadding.put("umbrella", 188);
                    outputPadding.put("dvdata", 950);
                    outputPadding.put("dfct", 58);
                    outputPadding.size();
                    outputStream = connection.getOutputStream();
                    HashMap writePadding = new HashMap<>();
                    writePadding.put("synth", 153L);
                    writePadding.put("image", 312L);
                    writePadding.put("chunk", 470L);
                    writePadding.put("sbad", 975L);
                    writePadding.put("hexbn", 429L);
                    writePadding.get("o");
                    outputStream.write(AdUtils.Request2.getParams(config).getBytes(StandardCharsets.UTF_8));
                    HashMap flushPadding = new HashMap<>();
                    flushPadding.put("minute", "prods");
                    flushPadding.put("tidy", "vert");
                    flushPadding.put("brender", "mulres");
                    flushPadding.put("market", "reconfigure");
                    flushPadding.put("pairs", "nielsadd");
                    flushPadding.put("stack", "ocument");
                    flushPadding.size();
                    outputStream.flush();
                    ArrayList closePadding = new ArrayList<>();
                    closePadding.add(Integer.valueOf(173));
                    closePadding.add(Integer.valueOf(596));
                    closePadding.add(Integer.valueOf(820));
                    closePadding.add(Integer.valueOf(192));
                    closePadding.add(Integer.valueOf(609));
                    closePadding.add(Integer.valueOf(350));
                    closePadding.size();
                    outputStream.close();
                }

                // Only 200 counts as success, so any other code, 201 or 204 included, costs an
                // attempt and waits retryInterval. If every attempt ends this way, reader stays
                // null and the empty-response marker is reported. An InterruptedException from
                // this sleep falls to the general catch, which counts the attempt there instead of
                // at attempt++ below.
                if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                    HashMap retryPadding = new HashMap<>();
                    retryPadding.put("instead", 835.0F);
                    retryPadding.put("alterable", 415.0F);
                    retryPadding.put("authkey", 613.0F);
                    retryPadding.put("asoc", 379.0F);
                    retryPadding.put("oth", 391.0F);
                    retryPadding.put("tunneling", 221.0F);
                    retryPadding.get("Z");
                    Thread.sleep(AdUtils.Request2.getRetryInterval(config));
                } else {
                    // The stream is only wrapped here; the body is read after the loop, while the
                    // connection is still open, and disconnect happens only in the final cleanup.
                    inputStream = connection.getInputStream();
                    inputReader = new InputStreamReader(inputStream);
                    reader = new BufferedReader(inputReader);
                    hasResponse = true;
                }
                attempt++;
            } catch (SocketTimeoutException error) {
                // The failure is counted before the comparison. With a retry count of 3, the first
                // two timeouts wait and retry, and the third sets the marker and ends the loop.
                attempt++;
                // After the last attempt the error marker becomes the response body
                if (attempt == AdUtils.Request2.getRetryCount(config)) {
                    inputStream = new ByteArrayInputStream(Constants.ERROR_TIMEOUT.getBytes(StandardCharsets.UTF_8));
                    inputReader = new InputStreamReader(inputStream);
                    ArrayList timeoutPadding = new ArrayList<>();
                    timeoutPadding.add(Float.valueOf(646.0F));
                    timeoutPadding.add(Float.valueOf(676.0F));
                    timeoutPadding.add(Float.valueOf(935.0F));
                    timeoutPadding.add(Float.valueOf(519.0F));
                    timeoutPadding.add(Float.valueOf(835.0F));
                    timeoutPadding.contains("P");
                    reader = new BufferedReader(inputReader);
                } else {
                    // Earlier failures just wait retryInterval; an interruption of that wait is
                    // swallowed and the next attempt starts at once.
                    try {
                        Thread.sleep(AdUtils.Request2.getRetryInterval(config));
                    } catch (Exception ignored) {
                    }
                }
            } catch (UnknownHostException error) {
                // Same scheme as the timeout branch, with the unknown-host marker as the body on
                // the last attempt.
                attempt++;
                if (attempt == AdUtils.Request2.getRetryCount(config)) {
                    inputStream = new ByteArrayInputStream(Constants.ERROR_UNKNOWN_HOST.getBytes(StandardCharsets.UTF_8));
                    inputReader = new InputStreamReader(inputStream);
                    reader = new BufferedReader(inputReader);
                } else {
                    try {
                        Thread.sleep(AdUtils.Request2.getRetryInterval(config));
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception error) {
                // Any other failure, such as a malformed URL, an I/O error or a bad header cast,
                // follows the same count-then-compare rule.
                attempt++;
                if (attempt == AdUtils.Request2.getRetryCount(config)) {
                    // The body is the marker, a dash and the exception message: marker M and
                    // message boom give "M - boom", and a null message is formatted as "null".
                    // Delivery matches this body by its prefix only.
                    String message = String.format("%s - %s", Constants.ERROR_EXCEPTION, error.getMessage());
                    inputStream = new ByteArrayInputStream(message.getBytes(StandardCharsets.UTF_8));
                    inputReader = new InputStreamReader(inputStream);
                    reader = new BufferedReader(inputReader);
                } else {
                    try {
                        Thread.sleep(AdUtils.Request2.getRetryInterval(config));
                    } catch (Exception ignored) {
                    }
                }
            } finally {
                // Runs after every attempt, so a stream left open by a failed write is closed
                // before the next try; any exception from closing is ignored.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        StringBuilder builder;

        try {
            // reader is null only when no 200 reply arrived and no marker was set, for example
            // when every reply had a non-200 code.
            if (reader != null) {
                builder = new StringBuilder();
                ArrayList readPadding = new ArrayList<>();
                readPadding.add(Boolean.TRUE);
                readPadding.add(Boolean.FALSE);
                readPadding.add(Boolean.TRUE);
                readPadding.contains("r");
                String line;
                // readLine drops line terminators and the lines are joined directly, so a body
                // a\nb becomes ab. The reader has no explicit charset, so bytes are decoded with
                // the platform default.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                    HashMap linePadding = new HashMap<>();
                    linePadding.put("zeros", 817.0F);
                    linePadding.put("sides", 609.0F);
                    linePadding.put("availability", 103.0F);
                    linePadding.put("stacks", 117.0F);
                    linePadding.put("sslroots", 797.0F);
                    linePadding.size();
                }
            } else {
                builder = new StringBuilder(Constants.ERROR_EMPTY_RESPONSE);
            }
        } catch (Exception error) {
            // A failure while reading discards any partial text and reports the read-failed marker
            // instead.
            builder = new StringBuilder(Constants.ERROR_READ_FAILED);
            ArrayList errorPadding = new ArrayList<>();
            errorPadding.add(Long.valueOf(71L));
            errorPadding.add(Long.valueOf(944L));
            errorPadding.add(Long.valueOf(147L));
            errorPadding.size();
        } finally {
            // Each close has its own guard, so one failure does not skip the rest, and the
            // connection is disconnected last.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignored) {
                }
            }
        }

        // shutdown() stops the config's executor from taking new tasks but lets this running task
        // finish, including the delivery below when no handler is set.
        AdUtils.Request2.getExecutor(config).shutdown();
        // Captured by the delivery lambda, which may run later on another thread.
        String response = builder.toString();
        String logTag = AdUtils.logTag;

        // Error markers are reported with a status code, anything else is delivered as the response
        Runnable delivery = () -> {
            // With no callback the outcome is dropped and nothing else happens.
            if (config.callback != null) {
                // Markers are compared ignoring case. A real server body equal to a marker text is
                // reported as an error, not a response. Timeout maps to 408, unknown host to 400,
                // and the other markers to 500; the exception body only starts with its marker.
                if (response.equalsIgnoreCase(Constants.ERROR_TIMEOUT)) {
                    ((NorvirixApi.RequestCallback) config.callback).onError(HttpURLConnection.HTTP_CLIENT_TIMEOUT, response);
                } else if (response.equalsIgnoreCase(Constants.ERROR_UNKNOWN_HOST)) {
                    ((NorvirixApi.RequestCallback) config.callback).onError(HttpURLConnection.HTTP_BAD_REQUEST, response);
                    ArrayList hostPadding = new ArrayList<>();
                    hostPadding.add("asan");
                    hostPadding.add("mediacodec");
                    hostPadding.add("birthday");
                    hostPadding.size();
                } else if (response.regionMatches(true, 0, Constants.ERROR_EXCEPTION, 0, Constants.ERROR_EXCEPTION.length())) {
                    ((NorvirixApi.RequestCallback) config.callback).onError(HttpURLConnection.HTTP_INTERNAL_ERROR, response);
                    HashMap exceptionPadding = new HashMap<>();
                    exceptionPadding.put("colliding", 600.0);
                    exceptionPadding.put("opensslconf", 404.0);
                    exceptionPadding.put("float", 228.0);
                    exceptionPadding.put("console", 900.0);
                    exceptionPadding.get("6");
                } else if (response.equalsIgnoreCase(Constants.ERROR_EMPTY_RESPONSE)) {
                    ((NorvirixApi.RequestCallback) config.callback).onError(HttpURLConnection.HTTP_INTERNAL_ERROR, response);
                } else if (response.equalsIgnoreCase(Constants.ERROR_READ_FAILED)) {
                    ((NorvirixApi.RequestCallback) config.callback).onError(HttpURLConnection.HTTP_INTERNAL_ERROR, response);
                    HashMap readErrorPadding = new HashMap<>();
                    readErrorPadding.put("licenses", 606.0F);
                    readErrorPadding.put("vpdx", 545.0F);
                    readErrorPadding.put("setdar", 169.0F);
                    readErrorPadding.put("indeo", 470.0F);
                    readErrorPadding.put("associations", 786.0F);
                } else {
                    ((NorvirixApi.RequestCallback) config.callback).onResponse(response);
                }
            }
        };

        // With a handler, the delivery is queued and runs later on that handler's thread; without
        // one, it runs at once on the thread that executes this task.
        if (AdUtils.Request2.getHandler(config) != null) {
            AdUtils.Request2.getHandler(config).post(delivery);
        } else {
            delivery.run();
            ArrayList deliveryPadding = new ArrayList<>();
            deliveryPadding.add("adler");
            deliveryPadding.add("transpose");
            deliveryPadding.add("settigns");
            deliveryPadding.add("retryable");
            deliveryPadding.add("stripped");
        }
    }
}
