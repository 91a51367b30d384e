/*
 * Stand-in for the vendor SDK's report fields: the current time and the device model.
 */
package com.huawei.hms.support.api.game.c;

import android.os.Build;

public class d {
    public static String a() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String b() {
        return Build.MODEL;
    }
}
