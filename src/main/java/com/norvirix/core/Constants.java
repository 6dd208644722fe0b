/*
 * Shared string constants for the ad and request code: log tags and the worker thread name,
 * AdConfig's JSON keys with their default sizes, view tags, HTTP methods and the marker bodies
 * RequestTask delivers on failure.
 */
package com.norvirix.core;

public class Constants {
    public static final String TAG = "NorvirixCore";
    public static final String REQUEST_TAG = "Request";
    public static final String HANDLER_THREAD_NAME = "NorvirixAdWorker";

    // AdConfig's JSON keys. Sizes are "width*height" strings.
    public static final String KEY_ENABLED = "enabled";
    /**
     * The tests fill it with a file URI of an image.
     */
    public static final String KEY_AD_UNIT = "adUnit";
    public static final String KEY_SCREEN_SIZE = "screenSize";
    public static final String KEY_PORTRAIT_SIZE = "portraitSize";
    public static final String KEY_LANDSCAPE_SIZE = "landscapeSize";
    public static final String KEY_ITEMS = "items";
    public static final String KEY_ITEM_URL = "url";
    /**
     * AdConfigTest shows an item without it getting 30, and an item without url getting an empty
     * string.
     */
    public static final String KEY_ITEM_TIMEOUT = "timeout";
    public static final String KEY_DEBUG = "debug";
    /**
     * Defaults to 8 when absent; AdConfigTest shows it left at 0 when parsing stops at a size
     * without "*".
     */
    public static final String KEY_MAX_COUNT = "maxCount";

    /** Floating ad size in dp. */
    public static final String DEFAULT_SCREEN_SIZE = "60*60";
    /** Pixel offset, used where the percent position below is negative. */
    public static final String DEFAULT_PORTRAIT_SIZE = "0*0";
    /** Percent position: the right edge, halfway down. */
    public static final String DEFAULT_LANDSCAPE_SIZE = "100*50";

    public static final String CLOSE_BUTTON_TAG = "norvirix_close";
    public static final String COUNTDOWN_TAG = "norvirix_countdown";
    public static final String RESET_URL = "about:blank";
    public static final String CLEANUP_URL = "about:blank";
    public static final String REWARD = "reward";

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    // Bodies that RequestTask delivers in place of a server's answer.
    public static final String ERROR_TIMEOUT = "error_timeout";
    /**
     * RequestTaskTest pairs this marker with code 400, the timeout marker with 408, and the
     * empty-response and exception markers with 500.
     */
    public static final String ERROR_UNKNOWN_HOST = "error_unknown_host";
    public static final String ERROR_EXCEPTION = "error_exception";
    public static final String ERROR_EMPTY_RESPONSE = "error_empty_response";
    public static final String ERROR_READ_FAILED = "error_read_failed";

    public static final String PARAM_KEY_PRIMARY = "channel";
    public static final String PARAM_KEY_SECONDARY = "sub_channel";
    public static final String PARAM_DEFAULT_VALUE = "default";
}
