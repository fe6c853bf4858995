/*
 * Shared constants: two twenty-second timeouts in milliseconds and a session key name.
 */
package com.lanverix.commonlib.constant;

public class EvConfig {
    public static final int REQUEST_TIMEOUT = 20 * 1000;
    public static final int SO_TIMEOUT = 20 * 1000;
    public static final String SESSION_KEY = "SESSIONID";

}
