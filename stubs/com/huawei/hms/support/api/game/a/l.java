/*
 * Stand-in for a vendor SDK listener of k's that the game-center client keeps.
 */
package com.huawei.hms.support.api.game.a;

class l implements com.huawei.hms.support.api.game.b.n {
    private final k a_3;

    l(k manager) {
        this.a_3 = manager;
    }
}
