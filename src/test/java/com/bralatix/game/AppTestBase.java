package com.bralatix.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.bralatix.game.clientbase.ApkDownloader;
import com.bralatix.game.clientbase.AppConfig;
import com.bralatix.game.clientbase.EventCenter;
import com.bralatix.game.libthirdpart.ThirdPartManager;
import com.huawei.hms.support.api.game.a.k;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric keeps static state between tests, while each test gets a new application: the
 * singletons are dropped after each test so that the next start builds them anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void resetSingletons() throws Exception {
        setStatic(AppConfig.class, "sInstance", null);
        setStatic(ThirdPartManager.class, "sInstance", null);
        setStatic(k.class, "h_2", new k());
        setStatic(Cocos2dxActivity.class, "sContext", null);
        ApkDownloader.receiver = null;
        EventCenter.setLuaCallBack(-1);
    }

    /** Grants the six permissions that the game screen asks for at its start. */
    public static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
    }

    /** Makes an app on the device answer the intent with that activity. */
    public static void installActivity(Intent intent, String packageName, String className) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = className;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static Field field(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        field(cls, name).set(null, value);
    }

    public static void setField(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    public static Object getField(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    /** The messages logged under a tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What Lua received, as the Lua bridge stand-in logs it. */
    public static List<String> luaCalls() {
        return logs("Cocos2dxLuaJavaBridge");
    }

    public static List<String> providerCalls() {
        return logs("ChannelSdkProvider");
    }
}
