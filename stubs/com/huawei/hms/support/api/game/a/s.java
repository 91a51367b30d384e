/*
 * Stand-in for the vendor SDK's handler of k: message 1 hides the small window while the game
 * center's buoy shows and shows it again otherwise; message 2 updates the red dot.
 */
package com.huawei.hms.support.api.game.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class s extends Handler {
    private final k a_3;

    s(k manager, Looper looper) {
        super(looper);
        this.a_3 = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (this.a_3.g()) {
                this.a_3.c();
            } else {
                this.a_3.b();
            }
        } else if (msg.what == 2) {
            this.a_3.m();
        }
    }
}
