/*
 * Stand-in for the vendor SDK's auto-hide helper: it keeps the callback to run when the small
 * window may come back.
 */
package com.huawei.hms.support.api.game.a;

import android.app.Activity;

public class c {
    private static final c a_3 = new c();
    private n b_3;

    public static c a() {
        return a_3;
    }

    public boolean a(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public void a(n callback) {
        this.b_3 = callback;
    }

    public void b() {
        this.b_3 = null;
    }
}
