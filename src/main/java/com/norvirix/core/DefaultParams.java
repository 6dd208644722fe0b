/*
 * A string map that starts with the primary and secondary parameter keys, both mapped to the same
 * default value; callers can add or overwrite entries like any HashMap.
 */
package com.norvirix.core;

import java.util.HashMap;

public class DefaultParams extends HashMap<String, String> {

    public DefaultParams() {
        super();

        put(Constants.PARAM_KEY_PRIMARY, Constants.PARAM_DEFAULT_VALUE);
        put(Constants.PARAM_KEY_SECONDARY, Constants.PARAM_DEFAULT_VALUE);
    }

}
