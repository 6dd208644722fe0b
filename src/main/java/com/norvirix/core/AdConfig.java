/*
 * Parses a JSON configuration string into public fields: an enabled flag, an ad unit string, three
 * sizes written as "W*H" text, a queue of url/timeout items, a debug flag and a count limit. All
 * parsing happens in the constructor. Any exception is logged and stops parsing at that point.
 * Fields set before the failure keep their parsed values, and later ones keep their initial
 * values: null sizes, false flags, zero maxCount, a null adUnit or a partly filled item queue.
 */
package com.norvirix.core;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig {

    /**
     * One entry of the configured items array, pairing a url string with an integer timeout read
     * as given.
     */
    public static class Item {
        public String url;
        public int timeout;

        public Item(String url, int timeout) {
            this.url = url;
            this.timeout = timeout;
        }
    }

    /**
     * Replaced with an empty queue as the first step of the constructor, so it is non-null after
     * construction even when parsing fails. ConcurrentLinkedQueue lets threads add and poll
     * without extra locking.
     */
    public ConcurrentLinkedQueue<Item> items = null;
    public Size screenSize = null;
    public Point portraitSize = null;
    public Point landscapeSize = null;
    public String adUnit;
    public boolean enabled = false;
    public boolean debug = false;
    /**
     * Stays 0 if parsing fails before the last step; otherwise it is 8 unless the JSON supplies a
     * value.
     */
    public int maxCount;

    public AdConfig(String config) {
        try {
            items = new ConcurrentLinkedQueue<>();

            JSONObject json = new JSONObject(config);
            // A missing key gives false, while a present value that is not a boolean throws and
            // aborts the rest of the parse.
            this.enabled = json.has(Constants.KEY_ENABLED) && json.getBoolean(Constants.KEY_ENABLED);
            this.adUnit = json.has(Constants.KEY_AD_UNIT) ? json.getString(Constants.KEY_AD_UNIT) : "";

            String s = json.has(Constants.KEY_SCREEN_SIZE) ? json.getString(Constants.KEY_SCREEN_SIZE) : Constants.DEFAULT_SCREEN_SIZE;
            String portrait = json.has(Constants.KEY_PORTRAIT_SIZE) ? json.getString(Constants.KEY_PORTRAIT_SIZE) : Constants.DEFAULT_PORTRAIT_SIZE;
            String landscape = json.has(Constants.KEY_LANDSCAPE_SIZE) ? json.getString(Constants.KEY_LANDSCAPE_SIZE) : Constants.DEFAULT_LANDSCAPE_SIZE;

            // A key that is present with an empty string also falls back to the default, so empty
            // and absent behave the same.
            String resolvedScreen = TextUtils.isEmpty(s) ? Constants.DEFAULT_SCREEN_SIZE : s;
            String resolvedPortrait = TextUtils.isEmpty(portrait) ? Constants.DEFAULT_PORTRAIT_SIZE : portrait;
            String resolvedLandscape = TextUtils.isEmpty(landscape) ? Constants.DEFAULT_LANDSCAPE_SIZE : landscape;

            s = resolvedScreen;
            portrait = resolvedPortrait;
            landscape = resolvedLandscape;

            // split takes a regex, so "*" is escaped. "1080*1920" gives ["1080","1920"], but a
            // value without "*" gives one element, so reading index 1 below throws and leaves that
            // size and every later one null.
            String[] ssize = s.split("\\*");
            String[] posize = portrait.split("\\*");
            String[] losize = landscape.split("\\*");

            // The first number becomes the width (or x) and the second the height (or y). A
            // non-numeric part throws NumberFormatException into the catch below.
            this.screenSize = new Size(Integer.parseInt(ssize[0]), Integer.parseInt(ssize[1]));
            this.portraitSize = new Point(Integer.parseInt(posize[0]), Integer.parseInt(posize[1]));
            this.landscapeSize = new Point(Integer.parseInt(losize[0]), Integer.parseInt(losize[1]));

            // An absent items key yields an empty array, so the loop adds nothing.
            JSONArray array = json.has(Constants.KEY_ITEMS) ? json.getJSONArray(Constants.KEY_ITEMS) : new JSONArray();
            int size = array.length();
            for (int i = 0; i < size; ++i) {
                JSONObject item = array.getJSONObject(i);
                // A missing url becomes "" and a missing timeout becomes 30, so every array entry
                // still produces an Item.
                String url = item.has(Constants.KEY_ITEM_URL) ? item.getString(Constants.KEY_ITEM_URL) : "";
                int timeout = item.has(Constants.KEY_ITEM_TIMEOUT) ? item.getInt(Constants.KEY_ITEM_TIMEOUT) : 30;
                items.add(new Item(url, timeout));
            }

            // optBoolean and optInt fall back instead of throwing, but they run only if every
            // earlier step succeeded.
            this.debug = json.optBoolean(Constants.KEY_DEBUG, false);
            this.maxCount = json.optInt(Constants.KEY_MAX_COUNT, 8);
        } catch (Exception e) {
            // Logged with an empty message; the exception's stack trace is the only detail
            // recorded.
            Log.w(Constants.TAG, "", e);
        }
    }
}
