/*
 * Stand-in for the vendor SDK's package version lookup.
 */
package com.huawei.hms.c;

import android.content.Context;
import android.content.pm.PackageManager;

public class g {
    private final Context a_3;

    public g(Context context) {
        this.a_3 = context;
    }

    /**
     * The installed version code of that package, -1 when it is not installed.
     */
    public int b(String packageName) {
        try {
            return this.a_3.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
