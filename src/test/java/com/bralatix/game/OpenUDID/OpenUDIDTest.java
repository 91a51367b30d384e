/*
 * Robolectric tests of the OpenUDID exchange. One test checks that OpenUDID_service echoes the
 * client's int and then the stored ID. The others install fake apps whose binders follow the same
 * reply order, and check that sync adopts the majority ID or keeps a stored one. Bind callbacks
 * arrive on the main looper, so each test idles it before reading the result.
 */
package com.bralatix.game.OpenUDID;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.bralatix.game.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class OpenUDIDTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);

    /** Lets the app's own sync at its start finish first. */
    @Before
    public void finishStartupSync() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another app on the device whose OpenUDID service answers with its own ID. */
    private void installApp(String packageName, final String openUDID) {
        ComponentName service = new ComponentName(packageName, packageName + ".OpenUDIDService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        // The intent filter lets queryIntentServices in the manager's constructor find this
        // service. The bind mapping then routes bindService for it to the binder below.
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(OpenUDID_manager.ACTION));
        Intent bind = new Intent(OpenUDID_manager.ACTION).setComponent(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Echoes the check int first and then the ID, the order onServiceConnected reads
                // them in.
                reply.writeInt(data.readInt());
                reply.writeString(openUDID);
                return true;
            }
        });
    }

    @Test
    public void theServiceAnswersTheClientsIntAndTheStoredId() throws Exception {
        // The service is expected to answer with whatever these preferences hold.
        prefs.edit().putString("openudid", "stored-id").commit();
        OpenUDID_service service = Robolectric.buildService(OpenUDID_service.class).create().get();
        IBinder binder = service.onBind(new Intent(OpenUDID_manager.ACTION));
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInt(4711);
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        assertEquals(4711, reply.readInt());
        assertEquals("stored-id", reply.readString());
    }

    @Test
    public void syncAdoptsTheIdMostOtherAppsGive() {
        // Removing the ID is what makes sync poll the installed apps.
        prefs.edit().remove("openudid").commit();
        installApp("org.a.first", "first-id");
        installApp("org.b.shared", "shared-id");
        installApp("org.c.shared", "shared-id");
        // The tally becomes first-id 1, shared-id 2, last-id 1, so shared-id wins.
        installApp("org.d.last", "last-id");
        OpenUDID_manager.sync(app);
        // Each connection's callback triggers the next bind, so idling runs the whole chain of
        // four services and the final store.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shared-id", prefs.getString("openudid", null));
    }

    @Test
    public void syncKeepsAStoredId() {
        // With an ID already stored, sync returns without binding to org.other.app.
        prefs.edit().putString("openudid", "mine").commit();
        installApp("org.other.app", "other-id");
        OpenUDID_manager.sync(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mine", prefs.getString("openudid", null));
    }
}
