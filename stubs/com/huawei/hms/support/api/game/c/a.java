/*
 * Stand-in for the vendor SDK's event reports (an analytics service, not rebuilt here): each
 * event is logged.
 */
package com.huawei.hms.support.api.game.c;

import android.app.Activity;
import android.util.Log;

public class a {
    private static final a a_3 = new a();

    public static a a() {
        return a_3;
    }

    public void a(Activity activity, String eventId, String value) {
        Log.i("HMSGameReport", "event " + eventId + ": " + value);
    }
}
