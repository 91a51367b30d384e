/*
 * Stand-in for the vendor SDK's notice that the game center could not be reached.
 */
package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.widget.Toast;

class t implements Runnable {
    static final String a_3 = "Unable to connect to the game center.";
    private final k.b b_3;

    t(k.b callback) {
        this.b_3 = callback;
    }

    @Override
    public void run() {
        Activity activity = k.a().c_3;
        if (activity != null) {
            Toast.makeText(activity, a_3, Toast.LENGTH_LONG).show();
        }
    }
}
