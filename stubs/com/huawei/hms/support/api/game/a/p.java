/*
 * Stand-in for the vendor SDK's "finishBuoyDialog" listener: once the dialog is finished, the
 * small window comes back through k.j().
 */
package com.huawei.hms.support.api.game.a;

class p implements com.huawei.hms.support.api.game.b.a.a_2 {
    private final k a_3;

    p(k manager) {
        this.a_3 = manager;
    }

    @Override
    public void a(int code, String event) {
        this.a_3.j();
    }
}
