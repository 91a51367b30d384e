/*
 * Stand-in for the vendor SDK's settings: values saved in SharedPreferences.
 */
package com.huawei.hms.support.api.game.c;

import android.content.Context;

public class c {
    static final String a_3 = "hms.game.sp";
    private static final c b_3 = new c();

    public static c a() {
        return b_3;
    }

    public void a(Context context, String key, String value) {
        context.getSharedPreferences(a_3, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
