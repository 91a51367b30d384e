/*
 * Registers itself as the static singleton, then syncs OpenUDID_manager, initialises AppConfig and
 * notifies ThirdPartManager. AppConfig has to be ready before GameActivityBase is constructed.
 */
package com.bralatix.game.clientbase;

import android.app.Application;

import com.bralatix.game.OpenUDID.OpenUDID_manager;
import com.bralatix.game.libthirdpart.ThirdPartManager;

public class GameApplicationBase extends Application {
    private static GameApplicationBase sInstance;

    public static GameApplicationBase getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        OpenUDID_manager.sync(this);
        AppConfig.init(this);
        ThirdPartManager.getInstance().onCreate(sInstance);

    }

}
