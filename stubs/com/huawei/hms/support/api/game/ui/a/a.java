/*
 * Stand-in for the vendor SDK's holder of the account shown to the player.
 */
package com.huawei.hms.support.api.game.ui.a;

public class a {
    private static final a a_3 = new a();
    Object b_3;

    public static a a() {
        return a_3;
    }

    public void c(Object account) {
        this.b_3 = account;
    }
}
