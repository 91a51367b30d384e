/*
 * Stand-in for the vendor SDK's logger, on android.util.Log.
 */
package com.huawei.hms.support.log;

import android.util.Log;

public class a_2 {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.e(tag, message);
    }

    public static void a(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }
}
