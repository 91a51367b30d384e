/*
 * Stand-in for the vendor SDK's buoy dialog events: listeners kept by event name; b() finishes
 * the buoy dialog and tells the "finishBuoyDialog" listener.
 */
package com.huawei.hms.support.api.game.b;

import java.util.HashMap;
import java.util.Map;

public class a {
    private static final a a_3 = new a();
    private final Map<String, a_2> b_3 = new HashMap<String, a_2>();

    public static a a() {
        return a_3;
    }

    public synchronized void a(String event, a_2 listener) {
        this.b_3.put(event, listener);
    }

    public void b() {
        a_2 listener;
        synchronized (this) {
            listener = this.b_3.get("finishBuoyDialog");
        }
        if (listener != null) {
            listener.a(0, "finishBuoyDialog");
        }
    }

    public interface a_2 {
        void a(int code, String message);
    }
}
