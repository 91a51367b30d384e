/*
 * Robolectric tests of start-up and the game screen. The application start is expected to store an
 * OpenUDID, create AppConfig with the first-launch flag and install time, make the cache, Data and
 * temp folders with .nomedia files and the CompiledShaders directory, and pass onCreate to the
 * providers. GameActivityBase is checked for its permission request, its immersive flags and the
 * order in which lifecycle calls reach the providers, read from the "ChannelSdkProvider" log.
 */
package com.bralatix.game.clientbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bralatix.game.AppTestBase;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class AppStartTest extends AppTestBase {

    @Test
    public void applicationStartPreparesSettingsFilesIdAndProviders() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplicationBase);
        // Runs the start-up OpenUDID poll to its end before the preference is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(app.getSharedPreferences("openudid_prefs", 0).getString("openudid", null));

        AppConfig config = AppConfig.getInstance();
        assertTrue(config.isFirstLaunch());
        assertTrue(config.getInstallTime() > 0);
        File resource = new File(config.getResourcePath());
        // The three folders are looked up beside the resource path, in its parent.
        File appFolder = resource.getParentFile();
        for (String dir : new String[] {"cache", "Data", "temp"}) {
            assertTrue(dir, new File(appFolder, dir + "/.nomedia").isFile());
        }
        assertTrue(new File(resource, "CompiledShaders").isDirectory());
        // Until now only the application's onCreate has reached the providers.
        assertEquals(Arrays.asList("onCreate GameApplicationBase"), providerCalls());
    }

    @Test
    public void installTimeIsKeptOnLaterStarts() throws Exception {
        AppConfig first = AppConfig.getInstance();
        first.setValue(AppConfig.KEY_INSTALL_TIME, 1234L);
        first.saveFirstLaunch(false);
        setStatic(AppConfig.class, "sInstance", null);
        // Drops the singleton and initialises again, so the config is rebuilt from what was saved.
        // Getting 1234 back shows a later start keeps the saved install time.
        AppConfig.init(RuntimeEnvironment.getApplication());
        assertEquals(1234L, AppConfig.getInstance().getInstallTime());
    }

    @Test
    public void gameScreenAsksPermissionsGoesFullScreenAndPassesLifecycleOn() {
        ActivityController<GameActivityBase> controller = Robolectric.buildActivity(GameActivityBase.class).setup();
        GameActivityBase activity = controller.get();
        assertEquals(activity, GameActivityBase.getInstance());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(GameActivityBase.MY_PERMISSIONS_REQUEST_CODE, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Masks to the two flags, so any other visibility bits do not affect the check.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));

        controller.pause().stop().restart().newIntent(new Intent("again")).resume();
        activity.onActivityResult(7, Activity.RESULT_CANCELED, null);
        controller.pause().stop().destroy();
        // The second onResume comes after the new intent, and onActivityResult logs
        // RESULT_CANCELED as 0.
        assertEquals(Arrays.asList("onCreate GameApplicationBase", "onCreate GameActivityBase", "onResume",
                "onPause", "onStop", "onRestart", "onNewIntent again", "onResume",
                "onActivityResult 7 0", "onPause", "onStop", "onDestroy"), providerCalls());
    }

    @Test
    public void gameScreenAsksNothingWhenAllPermissionsAreGranted() {
        // With all six permissions granted there is no request, and the activity does not finish.
        grantStartPermissions();
        GameActivityBase activity = Robolectric.buildActivity(GameActivityBase.class).setup().get();
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.isFinishing());
    }
}
