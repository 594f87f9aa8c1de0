/*
 * Forwards each message to android.util.Log at verbose, debug, info or error level through
 * String.valueOf. The longer-named methods only delegate: debug to d, info and log to i, error to
 * e, so log writes at info level.
 */
package com.zenmelin.aplusbabies.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. A null message is logged as "null" rather than making Log
 * throw.
 */
public class Logger {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
