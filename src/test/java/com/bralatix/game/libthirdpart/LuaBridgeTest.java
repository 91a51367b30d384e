/*
 * Robolectric tests of the two paths between Java and Lua. Events passed to EventCenter reach
 * luaCalls() as "callLuaFunctionWithString <id> <json>" once a callback id is set. LoginManager
 * and StatisticsManager calls reach the channel provider only after 100 ms of main looper time,
 * and the provider's answers come back to Lua as events. PROVIDER is 1, the same as
 * ChannelSdkProvider.IDENTIFICATION_NUMBER.
 */
package com.bralatix.game.libthirdpart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralatix.game.AppTestBase;
import com.bralatix.game.clientbase.Event;
import com.bralatix.game.clientbase.EventCenter;
import com.bralatix.game.clientbase.GameActivityBase;
import com.bralatix.game.libthirdpart.login.LoginManager;
import com.bralatix.game.libthirdpart.statisics.StatisticsManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LuaBridgeTest extends AppTestBase {
    private static final int PROVIDER = 1;

    @Before
    public void startGame() {
        grantStartPermissions();
        Robolectric.buildActivity(GameActivityBase.class).setup();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void luaJavaEventsReachLuaAsJsonOnceACallbackIsSet() {
        Event event = new Event("LuaJavaEvent");
        event.addProperty("EventName", "hello");
        event.addProperty("count", "2");
        EventCenter.dealEvent(event);
        // Running the looper here makes sure that no queued delivery would reach Lua late.
        idleFor(0);
        assertTrue(luaCalls().isEmpty());

        EventCenter.setLuaCallBack(12);
        // Once the callback is set, delivery needs no looper run. The event named OtherEvent sends
        // nothing, and the JSON keeps properties in the order they were added.
        EventCenter.dealEvent(event);
        EventCenter.dealEvent(new Event("OtherEvent"));
        assertEquals(Arrays.asList("callLuaFunctionWithString 12 {\"EventName\":\"hello\",\"count\":\"2\"}"),
                luaCalls());
    }

    @Test
    public void loginCallsReachTheProviderLaterAndAnswersReachLua() {
        EventCenter.setLuaCallBack(4);
        LoginManager.login(PROVIDER, "guest");
        // At 99 ms the login has not reached the provider; at 100 ms it has.
        idleFor(99);
        assertFalse(providerCalls().contains("login type:guest"));
        idleFor(1);
        assertTrue(providerCalls().contains("login type:guest"));
        LoginManager.logout(PROVIDER);
        LoginManager.switchAccount(PROVIDER);
        // A login with no type still fails, because the provider answers every login with a
        // failure.
        LoginManager.login(PROVIDER);
        idleFor(100);
        LoginManager.sendLoginResult(LoginManager.RESULT_OK, "u1", "t1", "1");
        idleFor(0);
        // One event per call, in call order: each login gives sdkLoginFailed and the explicit
        // sendLoginResult gives sdkLoginResult. In answer payloads, EventName comes after the
        // other fields.
        assertEquals(Arrays.asList(
                "callLuaFunctionWithString 4 {\"EventName\":\"sdkLoginFailed\"}",
                "callLuaFunctionWithString 4 {\"result\":\"ok\",\"EventName\":\"sdkLogoutResult\"}",
                "callLuaFunctionWithString 4 {\"EventName\":\"sdkChangeAccount\"}",
                "callLuaFunctionWithString 4 {\"EventName\":\"sdkLoginFailed\"}",
                "callLuaFunctionWithString 4 {\"result\":\"ok\",\"user_id\":\"u1\",\"token\":\"t1\","
                        + "\"provider\":\"1\",\"EventName\":\"sdkLoginResult\"}"), luaCalls());
    }

    @Test
    public void statisticsReachTheProviderAfter100Ms() {
        StatisticsManager.pageStart(PROVIDER, "shop");
        StatisticsManager.pageEnd(PROVIDER, "shop");
        StatisticsManager.sendTraceEvent(PROVIDER, "buy", "item", "sword");
        // Counting from here skips the provider calls already logged while the activity was set up
        // in startGame.
        int before = providerCalls().size();
        idleFor(99);
        assertEquals(before, providerCalls().size());
        idleFor(1);
        assertEquals(Arrays.asList("pageStart shop", "pageEnd shop", "sendTraceEvent buy item sword"),
                providerCalls().subList(before, providerCalls().size()));
    }
}
