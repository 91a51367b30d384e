/*
 * Robolectric tests of AppConfig's typed settings, flags, paths and file helpers, and of
 * DeviceInfo's JSON report. Each AppConfig test works on the instance from getInstance(). The path
 * test derives the app folder from the resource path and checks every other location against it.
 * The DeviceInfo test sets the telephony shadow's values before constructing DeviceInfo, because
 * the assertions on each new instance depend on the phone-state permission in force at that
 * moment.
 */
package com.bralatix.game.clientbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bralatix.game.AppTestBase;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsAndDeviceTest extends AppTestBase {

    @Test
    public void typedValuesFlagsAndIdentityAreKept() {
        AppConfig config = AppConfig.getInstance();
        config.setValue(AppConfig.KEY_ENABLE_SOUND, false);
        config.setValue("level", 7);
        // 9000000000 is above Integer.MAX_VALUE (2147483647), so the value only survives if it is
        // stored as a long.
        config.setValue("coins", 9000000000L);
        config.setValue("ratio", 0.1);
        config.setValue(AppConfig.KEY_CLIENT_GUID, "guid-1");
        assertFalse(config.getValue(AppConfig.KEY_ENABLE_SOUND, true));
        assertEquals(7, config.getValue("level", 0));
        assertEquals(9000000000L, config.getValue("coins", 0L));
        // The ratio comes back as (double) 0.1f, which is 0.10000000149011612, so doubles are kept
        // only at float precision; the delta of 0 makes the check exact.
        assertEquals(0.10000000149011612, config.getValue("ratio", 0.0), 0);
        assertEquals("guid-1", config.getClientGUID());

        // Push notifications start out enabled.
        assertTrue(config.isPushNotificationEnabled());
        config.savePushNotificationEnable(false);
        assertFalse(config.isPushNotificationEnabled());
        config.saveFirstLaunch(false);
        assertFalse(config.isFirstLaunch());
        assertEquals(1, config.getVersionCode());
        assertEquals("1.0.0", config.getVersionName());
    }

    @Test
    public void pathsAndFilesLiveUnderTheAppFolder() {
        AppConfig config = AppConfig.getInstance();
        // The app folder is taken as the parent of the resource path, so the expected paths follow
        // wherever the base class puts it.
        File appFolder = new File(config.getResourcePath()).getParentFile();
        assertEquals(new File(appFolder, "Data"), new File(config.getResourcePath()));
        assertEquals(new File(appFolder, "cache/avatars"), new File(config.getCachePath("avatars")));
        // Asking for a cache path also creates that folder.
        assertTrue(new File(config.getCachePath("avatars")).isDirectory());
        assertEquals(new File(appFolder, "temp"), config.getTempDir());

        String dir = new File(config.getTempDir(), "a/b").getPath();
        assertTrue(config.createFile(dir, true));
        // Creating a directory that already exists returns false.
        assertFalse(config.createFile(dir, true));
        assertTrue(config.createFile(dir + "/f.txt", false));
        // A null path returns false instead of throwing.
        assertFalse(config.createFile(null, false));
        config.deleteFilePath(dir);
        assertTrue(new File(dir).exists());
        config.deleteFilePath(dir + "/f.txt");
        config.deleteFilePath(dir);
        assertFalse(new File(dir).exists());
    }

    @Test
    public void deviceInfoDescribesThePhone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("5550100");
        shadowOf(telephony).setNetworkOperatorName("China Mobile");
        // Without the phone-state permission, the operator name is still read.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("China Mobile", new DeviceInfo(app).networkOperatorName);
        shadowOf(telephony).setReadPhoneStatePermission(true);
        JSONObject json = new DeviceInfo(app).toJson();
        assertEquals(app.getPackageName(), json.getString("packageName"));
        assertEquals("1.0.0", json.getString("appVersion"));
        assertEquals("android", json.getString("osName"));
        assertEquals("35", json.getString("osVersion"));
        assertEquals(DeviceInfo.SDK_VERSION, json.getString("sdkVersion"));
        assertEquals("5550100", json.getString("phoneNumber"));
        assertEquals("China Mobile", json.getString("networkOperatorName"));
        assertEquals("phone", new DeviceInfo(app).deviceType);
        assertEquals("medium", json.getString("screenDensity"));
        // The key count is pinned at 42, so adding or dropping a field in toJson breaks this test.
        assertEquals(42, json.length());
        assertEquals("", json.getString("imei"));
    }
}
