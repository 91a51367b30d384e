/*
 * Stand-in for the vendor SDK's task that adds k's small window to a WindowManager.
 */
package com.huawei.hms.support.api.game.a;

import android.view.WindowManager;

class o implements Runnable {
    private final k a_3;
    private final WindowManager b_3;

    o(k manager, WindowManager windowManager) {
        this.a_3 = manager;
        this.b_3 = windowManager;
    }

    @Override
    public void run() {
        if (this.a_3.b != null) {
            this.b_3.addView(this.a_3.b, this.a_3.g);
        }
    }
}
