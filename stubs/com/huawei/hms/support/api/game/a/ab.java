/*
 * Stand-in for the vendor SDK's screen measures, in px.
 */
package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

public class ab {
    /**
     * The status bar height, 0 where the system does not say.
     */
    public static int a(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int f(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int b(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Default x: the left edge.
     */
    public static int d(Activity activity) {
        return 0;
    }

    /**
     * Default y: a quarter of the way down the screen.
     */
    public static int c(Activity activity) {
        return b(activity) / 4;
    }
}
