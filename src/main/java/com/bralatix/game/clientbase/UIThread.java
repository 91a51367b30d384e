/*
 * Posts runnables to the main looper, at once or after a delay, using a new Handler on each call,
 * so work queued from any thread runs on the UI thread.
 */
package com.bralatix.game.clientbase;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main looper.
 */
public final class UIThread {
    private UIThread() {
    }

    public static void run(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
