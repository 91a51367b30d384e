/*
 * Stand-in for the vendor SDK's saved window position: the x and y ratios kept in
 * SharedPreferences, -1 where none is saved.
 */
package com.huawei.hms.support.api.game.a;

import android.content.Context;
import android.content.SharedPreferences;

public class aa {
    static final String a_3 = "hms.game.buoy.position";
    static final String b_3 = "ratioX";
    static final String c_3 = "ratioY";
    private final SharedPreferences d_3;

    private aa(Context context) {
        this.d_3 = context.getSharedPreferences(a_3, Context.MODE_PRIVATE);
    }

    public static aa a(Context context) {
        return new aa(context);
    }

    public float b() {
        return this.d_3.getFloat(b_3, -1.0F);
    }

    public float a() {
        return this.d_3.getFloat(c_3, -1.0F);
    }
}
