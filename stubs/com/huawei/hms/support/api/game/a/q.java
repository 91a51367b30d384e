/*
 * Stand-in for the vendor SDK's task that removes k's small window from the activity.
 */
package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.view.WindowManager;

class q implements Runnable {
    private final k a_3;
    private final Activity b_3;

    q(k manager, Activity activity) {
        this.a_3 = manager;
        this.b_3 = activity;
    }

    @Override
    public void run() {
        if (this.a_3.b != null) {
            ((WindowManager) this.b_3.getSystemService("window")).removeView(this.a_3.b);
            this.a_3.b = null;
        }
    }
}
