/*
 * Robolectric tests of the small floating window that k manages over an activity, and of k's
 * exchanges with the game center. The test drives k's methods, then inspects the results: u views
 * found in the activity's WindowManager shadow, fields read by reflection from h, c and ui.a.a,
 * SharedPreferences, toasts and logs. answer() stands in for the game center by calling the q.a
 * listener kept in one of h's fields, and then runs the main looper. installGameCenter sets the
 * com.huawei.gamebox version code that the version checks read.
 */
package com.huawei.hms.support.api.game.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.bralatix.game.AppTestBase;
import com.huawei.hms.support.api.game.b.h;
import com.huawei.hms.support.api.game.b.q;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class FloatWindowTest extends AppTestBase {
    private final k manager = k.a();
    private Activity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The small windows among the activity's windows. */
    private List<View> windows() {
        List<View> windows = new ArrayList<View>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view instanceof u) {
                windows.add(view);
            }
        }
        return windows;
    }

    private void show() {
        manager.b(activity, "app-1", "secret", "token");
    }

    private void installGameCenter(int versionCode) {
        PackageInfo gameCenter = new PackageInfo();
        gameCenter.packageName = "com.huawei.gamebox";
        gameCenter.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(gameCenter);
    }

    /** Answers the request kept in h's field as the game center would, then runs k's handler. */
    private void answer(String request, int rtnCode, String data) throws Exception {
        ((q.a) getField(h.c(), request)).a(rtnCode, data);
        // Running the main looper lets work posted by the listener finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int colour() {
        // This cast only works while manager.b is set and its background is a ColorDrawable.
        return ((ColorDrawable) manager.b.getBackground()).getColor();
    }

    @Test
    public void showAddsOneSmallWindowAtItsPosition() throws Exception {
        show();
        // A second call to show must not add a second u window.
        show();
        assertEquals(1, windows().size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
        assertEquals(51, params.gravity);
        assertEquals("com.huawei.hms.game.circle", params.getTitle().toString());
        assertEquals(manager.d(), params.x);
        assertEquals(manager.e(), params.y);
        // The token passed to show is kept in a_3.
        assertEquals("token", manager.a_3);
    }

    @Test
    public void autoHideAddsNoWindowAndHidingTellsC() throws Exception {
        manager.c(true);
        show();
        assertTrue(windows().isEmpty());
        // c's b_3 is the field that c.a(n) sets and c.b() clears: showing with auto-hide stores an
        // n there, and manager.c() clears it.
        assertTrue(getField(c.a(), "b_3") instanceof n);
        manager.c();
        assertNull(getField(c.a(), "b_3"));
    }

    @Test
    public void hideRemovesTheWindow() {
        show();
        // manager.a(activity) must remove the window and also clear manager.b.
        manager.a(activity);
        assertTrue(windows().isEmpty());
        assertNull(manager.b);
        show();
        manager.c();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void positionComesFromSavedRatiosOrDefaults() {
        manager.a(activity, "app-1", "secret", "token");
        // With no saved ratios, aa returns -1 for both, and the expected position is ab's default:
        // x 0 and y a quarter of the screen height.
        assertEquals(ab.d(activity), manager.d());
        assertEquals(ab.c(activity), manager.e());
        activity.getSharedPreferences(aa.a_3, Context.MODE_PRIVATE).edit()
                .putFloat(aa.b_3, 0.5F).putFloat(aa.c_3, 0.25F).commit();
        // Saved ratios are scaled by the screen size. For a 320 px width, ratioX 0.5 gives x 160,
        // and y is 0.25 of the height minus the status bar height.
        assertEquals((int) (0.5F * ab.f(activity)), manager.d());
        assertEquals((int) (0.25F * ab.b(activity)) - ab.a(activity), manager.e());
        activity.getSharedPreferences(aa.a_3, Context.MODE_PRIVATE).edit()
                .putFloat(aa.b_3, 0F).putFloat(aa.c_3, 0F).commit();
        // A ratio of 0 falls back to the default x, but y becomes minus the status bar height.
        assertEquals(ab.d(activity), manager.d());
        assertEquals(-ab.a(activity), manager.e());
    }

    @Test
    public void withoutTheGameCenterTheBuoyShowsAToast() {
        show();
        manager.a(activity, 0);
        // The toast must read t.a_3 when no game center is installed.
        assertEquals(t.a_3, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGameCentersBuoyHidesTheSmallWindowUntilItCloses() throws Exception {
        installGameCenter(1);
        show();
        manager.a(activity, 1);
        // A retCode of 0 on the f_3 request makes g() true and removes the window; a retCode of 2
        // makes g() false and puts the window back.
        answer("f_3", 0, "{\"retCode\":0}");
        assertTrue(manager.g());
        assertTrue(windows().isEmpty());
        // The pattern fixes the event id and the final field, and accepts any digits and any
        // middle field.
        assertTrue(logs("HMSGameReport").get(0).matches("event 15150107: \\d+\\|.*\\|0"));
        answer("f_3", 0, "{\"retCode\":2}");
        assertFalse(manager.g());
        assertEquals(1, windows().size());
    }

    @Test
    public void finishingTheBuoyBringsTheSmallWindowBack() throws Exception {
        installGameCenter(3);
        show();
        // manager.b is given 4 while the installed version code is 3, and the call leaves no
        // request in h's g_3; with 3, the request goes out.
        manager.b(4);
        manager.a((Context) activity);
        assertNull(getField(h.c(), "g_3"));
        manager.b(3);
        manager.a(activity, 1);
        answer("f_3", 0, "{\"retCode\":0}");
        manager.a((Context) activity);
        answer("g_3", 0, "{\"retCode\":0}");
        assertFalse(manager.g());
        assertEquals(1, windows().size());

        answer("f_3", 0, "{\"retCode\":0}");
        // A retCode of 2 on g_3 also leaves the window showing and g() false.
        answer("g_3", 0, "{\"retCode\":2}");
        assertFalse(manager.g());
        assertEquals(1, windows().size());
    }

    @Test
    public void redInfoSwitchesTheRedDot() throws Exception {
        show();
        manager.b(2);
        // Before a game center is installed, the colour stays u.a_3.
        manager.b((Context) activity);
        assertEquals(u.a_3, colour());
        installGameCenter(2);
        manager.b((Context) activity);
        // isNeedRed 1 switches the colour to u.b_3 and 0 switches it back; manager.a(1) sets u.b_3
        // directly, without a request.
        answer("h_3", 0, "{\"isNeedRed\":1}");
        assertEquals(u.b_3, colour());
        answer("h_3", 0, "{\"isNeedRed\":0}");
        assertEquals(u.a_3, colour());
        manager.a(1);
        assertEquals(u.b_3, colour());
    }

    @Test
    public void anAccountSwitchSavesThePlayer() throws Exception {
        show();
        manager.a(activity, 0);
        com.huawei.hms.support.api.game.ui.a.a.a().c("shown");
        com.huawei.hms.support.api.game.b.a.a_2 onSwitch = (com.huawei.hms.support.api.game.b.a.a_2) getField(h.c(), "i_3");
        // An empty player id leaves ui.a.a's b_3 as it was; a real id is saved under
        // hms.game.sp.playerId, and b_3 is cleared.
        onSwitch.a(0, "");
        assertEquals("shown", getField(com.huawei.hms.support.api.game.ui.a.a.a(), "b_3"));
        onSwitch.a(0, "player-7");
        assertEquals("player-7", activity.getSharedPreferences("hms.game.sp", Context.MODE_PRIVATE)
                .getString("hms.game.sp.playerId", null));
        assertNull(getField(com.huawei.hms.support.api.game.ui.a.a.a(), "b_3"));
    }
}
