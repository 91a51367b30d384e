/*
 * Stand-in for the vendor SDK's auto-hide callback of k, kept by c.
 */
package com.huawei.hms.support.api.game.a;

class n {
    private final k a_3;

    n(k manager) {
        this.a_3 = manager;
    }
}
