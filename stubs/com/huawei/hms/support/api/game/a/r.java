/*
 * Stand-in for the vendor SDK's red-info callback: a successful answer goes to k's parser.
 */
package com.huawei.hms.support.api.game.a;

import android.text.TextUtils;

class r implements com.huawei.hms.support.api.game.b.q.a {
    private final k a_3;

    r(k manager) {
        this.a_3 = manager;
    }

    @Override
    public void a(int rtnCode, String data) {
        if (rtnCode == 0 && !TextUtils.isEmpty(data)) {
            this.a_3.a(data);
        }
    }
}
