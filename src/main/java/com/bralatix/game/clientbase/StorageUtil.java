/*
 * Static wrappers around Environment that return the external storage directory and its state
 * string.
 */
package com.bralatix.game.clientbase;

import android.os.Environment;

import java.io.File;

/**
 * External storage as SdcardManager sees it.
 */
final class StorageUtil {
    private StorageUtil() {
    }

    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }
}
