package com.bralatix.game.clientbase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * Permission and network checks, and the channel settings kept as the application's meta-data.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static boolean checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getChannelId(Context context) {
        return getMetaData(context, "CHANNEL_ID");
    }

    public static String getPayment(Context context) {
        return getMetaData(context, "PAYMENT");
    }

    public static String getLogin(Context context) {
        return getMetaData(context, "LOGIN");
    }

    public static String getExit(Context context) {
        return getMetaData(context, "EXIT");
    }

    public static String getShopFilter(Context context) {
        return getMetaData(context, "SHOP_FILTER");
    }

    /**
     * Class names of the providers, separated by commas.
     */
    public static String getThirdparts(Context context) {
        return getMetaData(context, "THIRDPARTS");
    }

    public static String getLoadingSkin(Context context) {
        return getMetaData(context, "LOADING_SKIN");
    }

    public static String getGameName(Context context) {
        return getMetaData(context, "GAME_NAME");
    }

    /**
     * The active network's type name, such as "WIFI" or "MOBILE"; "" without a network or a type name.
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        String name = info == null ? null : info.getTypeName();
        return name == null ? "" : name;
    }

    /**
     * aapt stores a numeric value as a number, so the value is read as an Object.
     */
    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
