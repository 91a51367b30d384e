/*
 * Keeps one process-wide instance that wraps a private preferences file named config.xml, the
 * app's version code and name, and an SdcardManager for resource, cache and temp directories.
 * init(context) must run before getInstance(), which throws until then; init builds the instance
 * once and then initializes the SdcardManager. The constructor records an install time while the
 * first-launch flag is still unset or true. The typed getValue/setValue overloads and the named
 * accessors all read and write that same SharedPreferences object, and every setter commits
 * synchronously.
 */
package com.bralatix.game.clientbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class AppConfig {
    
    public final static String KEY_ENABLE_SOUND = "music";
    public final static String KEY_ENABLE_SFX = "sfx";
    public final static String KEY_ENABLE_VIRBRATE = "DeviceShake";
    public final static String KEY_CLIENT_GUID = "ClientGUID";
    public final static String KEY_KEEP_SCREEN_ON = "KeepScreenOn";
    public final static String KEY_INSTALL_TIME = "InstallationTime";
    public final static String KEY_PUSH_NOTIFICATION_ENABLE = "push_notification_enable";
    
    public final static String KEY_ANDROID_ID_HASH = "AndroidIDHash";
    
    private final static String PRE_FILE = "config.xml";

    /**
     * Preference key for the first-launch flag; isFirstLaunch treats a missing entry as true, so a
     * fresh install counts as a first launch until saveFirstLaunch(false) is stored.
     */
    private final static String FIRST_LAUNCH = "first_laucher";
    /**
     * Both static methods are synchronized, so two threads cannot each build an instance; a later
     * call with another context is ignored and the first context stays in use.
     */
    public static synchronized void init(Context context) {
    	if( sInstance == null ) {
    		sInstance = new AppConfig(context);
    		sInstance.mSdcardManager.init();
    	}
    }
    
    public static synchronized AppConfig getInstance() {
        // Calling before init fails fast here rather than returning null.
        if(sInstance == null) {
            throw new RuntimeException("please first call init(context)");
        }
        
        return sInstance;
    }
    
    public Context getAppContext() {
        return mContext;
    }
    
    /**
     * The preferences must be opened before isFirstLaunch reads them; the install time is written
     * once, guarded by contains(), and this constructor never clears the first-launch flag.
     */
    private AppConfig(Context context) {
        mContext = context;
        
        mSdcardManager = new SdcardManager();

        mPreferences = mContext.getSharedPreferences(PRE_FILE, Context.MODE_PRIVATE);
        
        if(isFirstLaunch() && !mPreferences.contains(KEY_INSTALL_TIME)) {
        	SharedPreferences.Editor edit = mPreferences.edit();
        	edit.putLong(KEY_INSTALL_TIME, System.currentTimeMillis()).commit();
        }
        

        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo;
		// If the package lookup fails, mVersionCode stays 0 and mVersionName stays null.
		try {
			pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			mVersionCode = pinfo.versionCode;
			mVersionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // file operation interface
    public String getResourcePath() {
    	return mSdcardManager.getResourceDir().getAbsolutePath();
    }

    public String getCachePath(String userID) {
        return mSdcardManager.getCacheDir(userID);
    }
    
    /**
     * Returns false for a null path, for an IOException, or when mkdirs/createNewFile create
     * nothing, which includes a path that already exists; mkdirs also creates missing parents.
     */
    public boolean createFile(String path, boolean isDir) {
        if (path == null) {
            Log.e("AppConfig", "create file failed, file is null");
            return false;
        }
        
        File file = new File(path);
        if (isDir) {
            return file.mkdirs();
        } else {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
    
    /**
     * A null path is ignored, and the result of delete() is not reported to the caller.
     */
    public void deleteFilePath(String path) {
        if (path == null) {
            return;
        }
        
        File file = new File(path);
        file.delete();
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // preference interface
    public SharedPreferences getSharedPreferences() {
    	return mPreferences;
    }
    
    public boolean isFirstLaunch() {
    	return mPreferences.getBoolean(FIRST_LAUNCH, true);
    }
    
    public void saveFirstLaunch(boolean islaucher) {
    	mPreferences.edit().putBoolean(FIRST_LAUNCH, islaucher).commit();
    }
    /**
     * The overload is picked by the type of the default, e.g. getValue(k, 0L) reads a long and
     * getValue(k, 0) an int; the stored type must match or SharedPreferences throws
     * ClassCastException.
     */
    public int getValue(String key, int defaultVal) {
        return mPreferences.getInt(key, defaultVal);
    }
    
    public boolean getValue(String key, boolean defaultVal) {
        return mPreferences.getBoolean(key, defaultVal);
    }
    
    public long getValue(String key, long defaultVal) {
        return mPreferences.getLong(key, defaultVal);
    }

    public float getValue(String key, float defaultVal) {
        return mPreferences.getFloat(key, defaultVal);
    }

    /**
     * Doubles go through the float slot in both directions, so 0.1 comes back as about
     * 0.10000000149.
     */
    public double getValue(String key, double defaultVal) {
        return mPreferences.getFloat(key, (float)defaultVal);
    }
    
    public String getValue(String key, String defaultVal) {
        return mPreferences.getString(key, defaultVal);
    }
    
    /**
     * commit() writes to disk before returning; only the boolean and String setters log the key
     * and value.
     */
    public void setValue(String key, boolean value) {
    	Log.d("AppConfig", String.format("SetValue key:%s, value:%s\n", key, value));
        mPreferences.edit().putBoolean(key, value).commit();
    }
    
    public void setValue(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }
    
    public void setValue(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }
    
    public void setValue(String key, double value) {
        mPreferences.edit().putFloat(key, (float)value).commit();
    }
    
    public void setValue(String key, String value) {
    	Log.d("AppConfig", String.format("SetValue key:%s, value:%s\n", key, value));
        mPreferences.edit().putString(key, value).commit();
    }
    
    public boolean isPushNotificationEnabled() {
    	// Defaults to enabled when nothing has been saved.
    	return getValue(KEY_PUSH_NOTIFICATION_ENABLE, true);
    }

    public void savePushNotificationEnable(boolean enable) {
    	mPreferences.edit().putBoolean(KEY_PUSH_NOTIFICATION_ENABLE, enable).commit();
    }
    
    public long getInstallTime() {
    	// Returns 0 when no install time was recorded.
    	return getValue(KEY_INSTALL_TIME, 0L);
    }
    
    public String getClientGUID() {
    	// Returns an empty string when no GUID is stored; nothing in this class writes that key.
    	return getValue(KEY_CLIENT_GUID, "");
    }
    
    public File getTempDir() {
    	return mSdcardManager.getTempDir();
    }

	public int getVersionCode() {
		return mVersionCode;
	}
	
	public String getVersionName() {
		return mVersionName;
	}
    
    /**
     * Set once by init and never reset.
     */
    private static AppConfig sInstance; 
    private final Context mContext;
    private final SdcardManager mSdcardManager;
    private final SharedPreferences mPreferences;
    
    private int mVersionCode;
    private String mVersionName;
    
	private String mAndroidIdHash;


}
