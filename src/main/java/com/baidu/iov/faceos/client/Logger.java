/*
 * Passes verbose, debug and error messages, with the caller's tag and any throwable, unchanged to
 * android.util.Log; DEBUG is a public static switch shared across the process.
 */
package com.baidu.iov.faceos.client;

import android.util.Log;

/**
 * 日志输出，由 {@link FaceOSClient#setDebug(boolean)} 打开
 */
public class Logger {

    public static boolean DEBUG = false;

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
