/*
 * Stand-in for the vendor SDK's game-center request types: a is the answer's callback.
 */
package com.huawei.hms.support.api.game.b;

public interface q {
    interface a {
        void a(int rtnCode, String data);
    }
}
