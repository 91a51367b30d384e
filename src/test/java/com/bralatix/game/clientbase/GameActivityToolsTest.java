/*
 * Robolectric tests of GameActivityBase's helpers: the launcher shortcut, copying text to the
 * clipboard, invites to two messaging apps, and opening a URL in WebViewActivity. startGame grants
 * the start permissions from AppTestBase and then builds the activity. The application and
 * activity shadows record broadcasts, toasts and started activities, and the assertions read those
 * records.
 */
package com.bralatix.game.clientbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bralatix.game.AppTestBase;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class GameActivityToolsTest extends AppTestBase {

    /**
     * The application shadow records every broadcast sent through it, and the shortcut test reads
     * that list.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private GameActivityBase activity;

    @Before
    public void startGame() {
        // The permissions are granted before the activity is built, so setup() runs with them
        // already in place.
        grantStartPermissions();
        activity = Robolectric.buildActivity(GameActivityBase.class).setup().get();
    }

    private String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads item 0 of the primary clip only, and throws if nothing has been copied yet.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void shortcutIsInstalledOnTheFirstLaunchOnly() {
        activity.installShortcut(android.R.drawable.sym_def_app_icon, GameActivityBase.class);
        // The second call must send nothing: the test expects exactly one INSTALL_SHORTCUT
        // broadcast.
        activity.installShortcut(android.R.drawable.sym_def_app_icon, GameActivityBase.class);
        List<Intent> broadcasts = app.getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcasts.get(0).getAction());
        assertEquals("方块游戏", broadcasts.get(0).getCharSequenceExtra(Intent.EXTRA_SHORTCUT_NAME).toString());
        Intent shortcut = broadcasts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GameActivityBase.class.getName(), shortcut.getComponent().getClassName());
    }

    @Test
    public void copyAndInvitesPutTheMessageOnTheClipboard() {
        activity.onClickCopy("code 42");
        assertEquals("code 42", clipboardText());

        // With checkActivities(true), the shadow makes startActivity fail for intents that no
        // installed activity resolves, so neither messaging app counts as present.
        app.checkActivities(true);
        activity.inviteWX("join me");
        assertEquals("join me", clipboardText());
        // The message reaches the clipboard even when the app is missing, and only then is the
        // install-hint toast shown.
        assertEquals("检查到您的手机没有安装微信，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.inviteQQ("join us");
        assertEquals("join us", clipboardText());
        assertEquals("检查到您的手机没有安装QQ，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitesOpenTheInstalledApps() {
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Without checkActivities, the start of the fixed WeChat launcher component is recorded
        // even though nothing is installed.
        activity.inviteWX("join me");
        assertEquals(wx, shadowOf(activity).getNextStartedActivity().getComponent());

        // The test registers a launcher activity in the QQ package and expects inviteQQ to start
        // that class.
        installActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.tencent.mobileqq"), "com.tencent.mobileqq", "com.tencent.mobileqq.Main");
        activity.inviteQQ("join us");
        assertEquals("com.tencent.mobileqq.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openWebViewShowsTheUrl() {
        activity.openWebView("https://example.org/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the recorded intent, so the URL has to travel inside that intent.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // The WebView is expected to be the first child of the content view.
        assertEquals("https://example.org/news", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
