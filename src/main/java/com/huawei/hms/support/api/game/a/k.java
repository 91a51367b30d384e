/*
 * Keeps one shared instance that prepares a window layout and a u instance over an activity and
 * ties them to results from h.c() requests. The activity and credentials are stored first. Then
 * b() builds the layout parameters, a main-looper Handler and, under the lock o, the window
 * object, while a(Activity) clears the show request and posts q when that object exists. Remote
 * results arrive in the inner classes a, b and c and in a(String); these update the flags j and l
 * and send message 1 or 2 to the Handler. The minimum version f decides whether a(Context) and
 * b(Context) make their requests.
 */
package com.huawei.hms.support.api.game.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.hms.support.log.a_2;

import org.json.JSONException;
import org.json.JSONObject;

public class k {
    /**
     * Shared instance returned by a(); b(), a(String) and b(Context) read or write through it
     * rather than this.
     */
    private static k h_2 = new k();
    private static com.huawei.hms.support.api.game.b.n q = new m();
    u b;
    Activity c_3;
    WindowManager.LayoutParams g;
    String a_3;
    private String d_3;
    private String e;
    /**
     * Minimum version compared with the value g.b returns; it stays 0 until b(int) runs, so any
     * non-negative version passes the check in a(Context).
     */
    private int f;
    private boolean i = false;
    /**
     * Set true when a show result reports retCode 0, and false on retCode 2, on the finish result
     * 2 and in k(); read through g().
     */
    private boolean j = false;
    /**
     * Stays -1 until a value arrives; m() passes l == 0 to the window, so only 0 yields true.
     */
    private int l = -1;
    private boolean m = false;
    private boolean n = false;
    /**
     * Lock for creating b in b() and checking it in a(Activity), so two calls cannot both create
     * the window object.
     */
    private Object o = new Object();
    /**
     * Stays null until b() reaches its creating branch through e(Context); j(), a(String) and the
     * result callbacks send to it, so that branch must have run first.
     */
    private Handler k_2;
    private com.huawei.hms.support.api.game.b.n p = new l(this);
    private com.huawei.hms.support.api.game.b.q.a r = new r(this);

    public static k a() {
        return h_2;
    }

    /**
     * The window wraps its content, keeps an application window type, and uses FLAG_NOT_FOCUSABLE
     * so key input stays with the activity underneath.
     */
    private WindowManager.LayoutParams l() {
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    /**
     * Only stores values; the id, secret and token are later passed to the h.c() requests in
     * a(Context, int), a(Context) and b(Context).
     */
    public void a(Activity activity, String appId, String appSecret, String accessToken) {
        this.c_3 = activity;
        this.d_3 = appId;
        this.e = appSecret;
        this.a_3 = accessToken;
    }

    public void b(Activity activity, String appId, String appSecret, String accessToken) {
        this.a(activity, appId, appSecret, accessToken);
        this.b();
    }

    public void b() {
        final Context wrappContext;
        // A missing or finishing activity skips everything, including creating the Handler.
        if (this.c_3 != null && !this.c_3.isFinishing()) {
            // When the auto-hide flag n is set, no window or Handler is created here; c.a() is
            // called instead, and only if its a(c_3) returns true.
            if (a().i()) {
                a_2.a("FloatWindowManager", "smallWindow is auto hide");
                if (com.huawei.hms.support.api.game.a.c.a().a(this.c_3)) {
                    com.huawei.hms.support.api.game.a.c.a().a(new n(this));
                }

            } else {
                a_2.a("FloatWindowManager", "createSmallWindow");
                ab.a(this.c_3);
                // The Handler is recreated on every pass through this branch, even when the window
                // object already exists and the method returns below.
                this.e(this.c_3);
                // Layout params are built once and reused, so d() and e() set the position only on
                // the first creation.
                if (this.g == null) {
                    this.g = this.l();
                    this.g.gravity = Gravity.TOP | Gravity.LEFT;
                    this.g.x = this.d();
                    this.g.y = this.e();
                    this.g.setTitle("com.huawei.hms.game.circle");
                }

                // d returns the activity itself, so the WindowManager comes straight from c_3.
                wrappContext = this.d(this.c_3);
                WindowManager wm = this.c(wrappContext);
                // Checking b under o stops a second call from adding a second window object, and
                // it also skips handing p and q to h.c() again.
                synchronized (this.o) {
                    if (this.b != null) {
                        a_2.a("FloatWindowManager", "smallWindow has exits");
                        return;
                    }

                    this.b = new u(this.c_3);
                    this.b.a(this.g);
                    this.b.a();
                    a_2.a("FloatWindowManager", "add small window:" + this.g.x + "," + this.g.y);
                    this.c_3.runOnUiThread(new o(this, wm));
                    com.huawei.hms.support.api.game.b.a.a().a("finishBuoyDialog", new p(this));
                    com.huawei.hms.support.api.game.b.h.c().b(q);
                    com.huawei.hms.support.api.game.b.h.c().a(this.p);
                }
            }
        } else {
            a_2.d("FloatWindowManager", "context is null");
        }
    }

    final Context d(Context context) {
        return context;
    }

    /**
     * Sends true to the window only when l is 0, so both the reset value -1 and any other value
     * give false; it does nothing before b() has created b.
     */
    final void m() {
        if (this.b != null) {
            this.b.a(this.l == 0);
        }

    }

    /**
     * Clears the show request first, then posts q to the given activity's UI thread only while a
     * window object exists.
     */
    public void a(final Activity activity) {
        this.a(false);
        if (this.n) {
            com.huawei.hms.support.api.game.a.c.a().b();
        }

        synchronized (this.o) {
            if (this.b != null) {
                activity.runOnUiThread(new q(this, activity));
            }
        }
    }

    /**
     * c_3 is declared Activity, so overload resolution picks a(Activity), not a(Context).
     */
    public void c() {
        this.a(this.c_3);
    }

    /**
     * Sends the direction and stored credentials with a b callback, then makes a second request
     * with a c callback.
     */
    public void a(Context activity, int buoyDirection) {
        com.huawei.hms.support.api.game.b.h.c().a(activity, new b(), buoyDirection, this.d_3, this.e, this.a_3);
        com.huawei.hms.support.api.game.b.h.c().a(new c());
    }

    /**
     * The request goes out only when g.b reports a version of at least f; otherwise nothing
     * happens. Its result reaches a(int, String) through inner class a.
     */
    public void a(Context activity) {
        com.huawei.hms.c.g versionGetter = new com.huawei.hms.c.g(activity);
        int targetVersion = versionGetter.b("com.huawei.gamebox");
        if (targetVersion >= this.f) {
            com.huawei.hms.support.api.game.b.h.c().a(activity, new a(), this.d_3, this.e, this.a_3);
        }
    }

    /**
     * With f set to 100 and a reported version of 90, the check 90 < 100 holds, so a(0) makes m()
     * pass true instead of asking h.c() through r.
     */
    public void b(final Context context) {
        com.huawei.hms.c.g versionGetter = new com.huawei.hms.c.g(context);
        int targetVersion = versionGetter.b("com.huawei.gamebox");
        if (targetVersion < this.f) {
            a().a(0);
        } else {
            com.huawei.hms.support.api.game.b.h.c().b(context, this.r, this.d_3, this.e, this.a_3);
        }
    }

    private void a(int rtnCode, String result) {
        a_2.b("FloatWindowManager", "finishGameboxBuoy onResult result:" + rtnCode + ", data:" + result);
        // Only a zero rtnCode with non-empty text is parsed. A retCode of 0 calls b.a.a().b(), 2
        // clears j and sends message 1, and any other value is ignored. A payload without an
        // integer retCode throws JSONException, which is logged and dropped.
        if (rtnCode == 0 && !TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                int retCode = json.getInt("retCode");
                switch (retCode) {
                    case 0:
                        com.huawei.hms.support.api.game.b.a.a().b();
                        break;
                    case 2:
                        Message msg = new Message();
                        msg.what = 1;
                        this.k_2.sendMessage(msg);
                        this.j = false;
                }
            } catch (JSONException ex) {
                a_2.a("FloatWindowManager", "finishGameboxBuoy onResult JSONException:", ex);
            }
        }

    }

    /**
     * Unlike a(int), this sends message 2 instead of calling m() itself; a parse failure leaves l
     * unchanged.
     */
    void a(String data) {
        try {
            JSONObject dataObj = new JSONObject(data);
            int isNeedRed = dataObj.getInt("isNeedRed");
            a_2.a("FloatWindowManager", "getBuoyRedInfo isNeedRed:" + isNeedRed);
            a().l = isNeedRed;
            Message msg = new Message();
            msg.what = 2;
            this.k_2.sendMessage(msg);
        } catch (JSONException ex) {
            a_2.a("FloatWindowManager", "getBuoyRedInfo resp exception", ex);
        } catch (IllegalArgumentException ex) {
            a_2.a("FloatWindowManager", "getBuoyRedInfo resp exception", ex);
        }

    }

    /**
     * With a positive ratio, the result is the ratio times ab.f(c_3), truncated, so 0.5 and 1080
     * give 540. A ratio of 0 or below falls back to ab.d(c_3).
     */
    public int d() {
        float ratioX = aa.a(this.c_3).b();
        if (ratioX > 0.0F) {
            return (int) (ratioX * ab.f(this.c_3));
        }
        return ab.d(this.c_3);
    }

    /**
     * Unlike d(), a ratio of exactly 0 is accepted here. For example, 0.25 with ab.b returning
     * 1920 and ab.a returning 60 gives 480 - 60 = 420; only negative ratios fall back to
     * ab.c(c_3).
     */
    public int e() {
        float ratioY = aa.a(this.c_3).a();
        if (ratioY >= 0.0F) {
            return (int) (ratioY * ab.b(this.c_3)) - ab.a(this.c_3);
        }
        return ab.c(this.c_3);
    }

    private WindowManager c(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void a(boolean requestShow) {
        a_2.a("FloatWindowManager", "setRequestShow:" + this.i);
        this.i = requestShow;
    }

    /**
     * Stores the red value and pushes it to the window at once through m().
     */
    public void a(int redInfo) {
        this.l = redInfo;
        this.m();
    }

    public int f() {
        return this.f;
    }

    public void b(int minVersion) {
        this.f = minVersion;
    }

    public boolean g() {
        return this.j;
    }

    public boolean h() {
        return this.m;
    }

    public void b(boolean redEnabled) {
        this.m = redEnabled;
    }

    public boolean i() {
        return this.n;
    }

    public void c(boolean autoHide) {
        this.n = autoHide;
    }

    /**
     * Needs the Handler from b(), because it sends message 1 right after the reset.
     */
    public void j() {
        this.k();
        Message msg = new Message();
        msg.what = 1;
        this.k_2.sendMessage(msg);
    }

    /**
     * Resets without calling m(), so the window keeps its last red state until m() runs again.
     */
    public void k() {
        this.j = false;
        this.l = -1;
    }

    /**
     * Bound to the context's main looper, so messages 1 and 2 are handled there whichever thread
     * sent them.
     */
    private void e(Context context) {
        this.k_2 = new s(this, context.getMainLooper());
    }

    /**
     * Forwards the a(Context) result to the private a(int, String).
     */
    private class a implements com.huawei.hms.support.api.game.b.q.a {
        @Override
        public void a(int rtnCode, String result) {
            k.this.a(rtnCode, result);
        }
    }

    class b implements com.huawei.hms.support.api.game.b.q.a {
        private b() {
        }

        @Override
        public void a(int retCode, String data) {
            a_2.b("FloatWindowManager", "showGameboxBuoyWindow onResult:" + retCode + ", data:" + data);
            // Reports the parsed retCode joined with c.d.a() and c.d.b() by '|'. Then 0 sets j and
            // 2 clears it, each sending message 1, and other values change nothing.
            if (retCode == 0 && !TextUtils.isEmpty(data)) {
                try {
                    JSONObject json = new JSONObject(data);
                    int resultCode = json.getInt("retCode");
                    com.huawei.hms.support.api.game.c.a.a().a(k.this.c_3, "15150107",
                            com.huawei.hms.support.api.game.c.d.a() + "|" + com.huawei.hms.support.api.game.c.d.b()
                            + "|" + resultCode);
                    switch (resultCode) {
                        case 0:
                            k.this.j = true;
                            Message message = new Message();
                            message.what = 1;
                            k.this.k_2.sendMessage(message);
                            break;
                        case 2:
                            k.this.j = false;
                            Message msg = new Message();
                            msg.what = 1;
                            k.this.k_2.sendMessage(msg);
                    }
                } catch (JSONException ex) {
                    a_2.a("FloatWindowManager", "showGameboxBuoyWindow onResult JSONException:", ex);
                }
            }

            // Checked apart from the parse above, so a retCode of 10 posts t whenever an activity
            // is stored.
            if (retCode == 10) {
                a_2.d("FloatWindowManager", "Bind higame failed.");
                if (k.this.c_3 != null) {
                    k.this.c_3.runOnUiThread(new t(this));
                }
            }

        }
    }

    private class c implements com.huawei.hms.support.api.game.b.a.a_2 {
        @Override
        public void a(int responseCode, String rtnMsg) {
            // An empty message is ignored; otherwise it is passed with the key
            // "hms.game.sp.playerId" and c_3, and then ui.a.a.a().c gets null.
            if (!TextUtils.isEmpty(rtnMsg)) {
                a_2.a("FloatWindowManager", "[switchGameSubAccount] result:" + rtnMsg);
                com.huawei.hms.support.api.game.c.c.a().a(k.this.c_3, "hms.game.sp.playerId", rtnMsg);
                com.huawei.hms.support.api.game.ui.a.a.a().c(null);
            }

        }
    }
}
