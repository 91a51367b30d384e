/*
 * Stand-in for the vendor SDK's game-center client (the game center app is a host program and is
 * not rebuilt here). Each request keeps its callback. Without the game center app installed, a
 * request is answered at once with rtnCode 10 and no data, since it cannot bind; with it, the
 * request waits on its kept callback for the game center's answer.
 */
package com.huawei.hms.support.api.game.b;

import android.content.Context;

public class h {
    static final String a_3 = "com.huawei.gamebox";
    static final int b_3 = 10;
    private static final h c_3 = new h();
    private n d_3;
    private n e_3;
    q.a f_3;
    q.a g_3;
    q.a h_3;
    a.a_2 i_3;

    public static h c() {
        return c_3;
    }

    public void a(n listener) {
        this.d_3 = listener;
    }

    public void b(n listener) {
        this.e_3 = listener;
    }

    /**
     * Shows the game center's buoy.
     */
    public void a(Context context, q.a callback, int direction, String appId, String appSecret, String accessToken) {
        this.f_3 = callback;
        this.a(context, callback);
    }

    /**
     * Finishes the game center's buoy.
     */
    public void a(Context context, q.a callback, String appId, String appSecret, String accessToken) {
        this.g_3 = callback;
        this.a(context, callback);
    }

    /**
     * Asks for the red info.
     */
    public void b(Context context, q.a callback, String appId, String appSecret, String accessToken) {
        this.h_3 = callback;
        this.a(context, callback);
    }

    /**
     * Listens for an account switch.
     */
    public void a(a.a_2 callback) {
        this.i_3 = callback;
    }

    private void a(Context context, q.a callback) {
        if (new com.huawei.hms.c.g(context).b(a_3) == -1) {
            callback.a(b_3, null);
        }
    }
}
