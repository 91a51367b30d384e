/*
 * Fills the "openudid" preference, when it is empty, from the services of other apps that handle
 * ACTION. sync reads the preference and only then builds a manager, whose constructor takes a
 * snapshot of the matching services. askNextService binds one service at a time.
 * onServiceConnected sends a random int, counts the returned ID only if that int comes back
 * unchanged, unbinds, and calls askNextService again. The queue mServices and the tally mAnswers
 * therefore advance by one service per callback, and storeOpenUDID runs once the queue is empty.
 */
package com.bralatix.game.OpenUDID;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Makes sure "openudid_prefs" holds the "openudid" that OpenUDID_service hands out. When none is
 * stored, the OpenUDID services of the apps on the device are asked one after another: each gets
 * an int and answers that int and its ID. The ID most of them give is kept; when none answers, a
 * new random one is stored.
 */
public class OpenUDID_manager implements ServiceConnection {
    private static final String TAG = "OpenUDID";
    public static final String PREFS_NAME = "openudid_prefs";
    public static final String PREF_KEY = "openudid";
    public static final String ACTION = "org.OpenUDID.GETUDID";

    private final Context mContext;
    private final List<ResolveInfo> mServices;
    /**
     * Counts how many services gave each ID, kept in the order the IDs first arrived.
     * storeOpenUDID replaces its pick only on a strictly larger count, so a tie goes to the ID
     * that was seen first.
     */
    private final Map<String, Integer> mAnswers = new LinkedHashMap<String, Integer>();
    private final SecureRandom mRandom = new SecureRandom();

    private OpenUDID_manager(Context context) {
        mContext = context;
        // The list is copied into an ArrayList because askNextService removes its head on every
        // bind attempt.
        mServices = new ArrayList<ResolveInfo>(
                context.getPackageManager().queryIntentServices(new Intent(ACTION), 0));
    }

    public static void sync(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Only a missing ID starts a poll, so a stored ID is never replaced.
        if (preferences.getString(PREF_KEY, null) == null) {
            new OpenUDID_manager(context).askNextService();
        }
    }

    /**
     * Binds to the next service; once every service has been asked, stores the result.
     */
    private void askNextService() {
        // A service that refuses the bind, or throws SecurityException, is dropped inside this
        // same loop. Returning after a successful bind leaves the rest of the queue to
        // onServiceConnected.
        while (!mServices.isEmpty()) {
            ServiceInfo info = mServices.remove(0).serviceInfo;
            Intent intent = new Intent(ACTION).setComponent(new ComponentName(info.packageName, info.name));
            try {
                // A true result means the next step comes from onServiceConnected, which calls
                // this method again.
                if (mContext.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                    return;
                }
            } catch (SecurityException e) {
                Log.w(TAG, "can not bind " + info.packageName, e);
            }
        }
        // Reached once the queue is empty, including when no service matched at all; in that case
        // mAnswers is empty and a random UUID is stored.
        storeOpenUDID();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service != null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // A fresh random int per service; a reply that does not echo it is not counted.
                int check = mRandom.nextInt();
                data.writeInt(check);
                service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                if (reply.readInt() == check) {
                    String id = reply.readString();
                    if (id != null) {
                        Integer count = mAnswers.get(id);
                        // For example, answers first-id, shared-id, shared-id, last-id leave the
                        // counts 1, 2, 1.
                        mAnswers.put(id, count == null ? 1 : count + 1);
                    }
                }
            } catch (RemoteException e) {
                Log.w(TAG, "no answer from " + name, e);
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
        // Each connection is unbound before the next bind, so at most one is open at a time. This
        // also runs after a null binder or a RemoteException, so one failing service does not stop
        // the poll.
        mContext.unbindService(this);
        askNextService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    private void storeOpenUDID() {
        String openUDID = null;
        int most = 0;
        for (Map.Entry<String, Integer> answer : mAnswers.entrySet()) {
            // Strictly greater: with counts 1, 2, 1 the pick moves from first-id to shared-id and
            // then stays there.
            if (answer.getValue() > most) {
                most = answer.getValue();
                openUDID = answer.getKey();
            }
        }
        if (openUDID == null) {
            // No countable answers came back, so a new random ID is used.
            openUDID = UUID.randomUUID().toString();
        }
        // commit writes synchronously, so the ID is in the preferences when this returns.
        mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(PREF_KEY, openUDID).commit();
    }
}
