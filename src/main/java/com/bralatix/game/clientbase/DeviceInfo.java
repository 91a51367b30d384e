/*
 * Collects a snapshot of build constants, display and locale traits, network and telephony
 * identifiers, system serial properties and an identifier kept in a file on external storage, all
 * in one constructor pass. toJson then copies the string fields into a JSONObject, writing an
 * empty string for each null or empty one. Screen size, screen format and device type come from
 * the bit fields of Configuration.screenLayout, and density comes from DisplayMetrics.densityDpi.
 * Several lookups catch their own exceptions and leave a field null or at a default instead of
 * throwing. getPackageName, getMacAddress and getSysPro are static and need no instance.
 */
package com.bralatix.game.clientbase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    public final static boolean DEBUG = false;
	/**
	 * Returned by getSdkVersion and sent as sdkVersion; it does not depend on the device.
	 */
	public static final String SDK_VERSION = "1.0.0";
	public String appVersion;
	public String buildBoard;
	public String buildBrand;
	public String buildCpuAbi;
	public String buildDevice;
	public String buildDisplay;
	public String buildFingerprint;
	public String buildHost;

	public String buildId;
	public String buildManufacturer;
	public String buildModel;
	public String buildProduct;
	public String buildTags;
	public String buildTime;
	public String buildType;
	public String buildUser;
	public String buildVersionCodeName;

	public String buildVersionIncremental;
	public String buildVersionRelease;
	/**
	 * Holds the numeric API level as text, e.g. "29".
	 */
	public String buildVersionSdkInt;
	public String country;
	public String deviceId;
	public String deviceType;
	public String displayHeight;
	public String displayWidth;
	public String imei;
	public String imsi;
	public String language;
	/** 该值由 google 提供，用来代替 IMEI 作为唯一标示 */
	public String androidId;
	public String macAddress;
	public String networkOperatorName;
	public String osName;
	public String osVersion;
	public String packageName;
	public String phoneNumber;
	public String screenDensity;
	public String screenFormat;
	public String screenSize;
	public String sdkVersion;

	public boolean isRoot;

	/**
	 * These strings are the possible values of screenSize, screenFormat and screenDensity; NORMAL
	 * serves both size and format.
	 */
	private static final String SMALL = "small";
	private static final String NORMAL = "normal";
	private static final String LARGE = "large";
	private static final String XLARGE = "xlarge";
	private static final String LONG = "long";
	private static final String LOW = "low";
	private static final String MEDIUM = "medium";
	private static final String HIGH = "high";

	// 获取外接存储卡
	public String sdcardStr;
	
	/**
	 * Read from the system property ro.boot.serialno, with an empty default when the property
	 * cannot be read.
	 */
	public String bSerialno;
	
	/**
	 * Read from the system property ro.serialno in the same way.
	 */
	public String serialno;
	

	/**
	 * Build constants are copied first, then resources supply the metrics, locale and screenLayout
	 * that the classification helpers read.
	 */
	public DeviceInfo(Context context) {
		buildBoard = Build.BOARD;
		buildBrand = Build.BRAND;
		buildCpuAbi = Build.CPU_ABI;
		buildDevice = Build.DEVICE;
		buildDisplay = Build.DISPLAY;
		buildFingerprint = Build.FINGERPRINT;
		buildHost = Build.HOST;
		buildId = Build.ID;
		buildManufacturer = Build.MANUFACTURER;
		buildModel = Build.MODEL;
		buildProduct = Build.PRODUCT;
		buildTags = Build.TAGS;
		buildTime = String.valueOf(Build.TIME);
		buildType = Build.TYPE;
		buildUser = Build.USER;
		buildVersionCodeName = Build.VERSION.CODENAME;
		buildVersionIncremental = Build.VERSION.INCREMENTAL;
		buildVersionRelease = Build.VERSION.RELEASE;
		buildVersionSdkInt = String.valueOf(Build.VERSION.SDK_INT);

		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		Locale locale = conf.locale;
		int screenLayout = conf.screenLayout;

		macAddress = getMacAddress(context);
		// getMacAddress already upper-cased it and removed whitespace, so "aa:bb:cc:dd:ee:ff\n"
		// ends up as "AA_BB_CC_DD_EE_FF".
		if (!TextUtils.isEmpty(macAddress)) {
			macAddress = macAddress.replaceAll(":", "_");
		}
		packageName = getPackageName(context);
		appVersion = getAppVersion(context);
		deviceType = getDeviceType(screenLayout);
		osName = getOsName();
		osVersion = getOsVersion();
		language = getLanguage(locale);
		country = getCountry(locale);
		screenSize = getScreenSize(screenLayout);
		screenFormat = getScreenFormat(screenLayout);
		screenDensity = getScreenDensity(dm);
		displayWidth = getDisplayWidth(dm);
		displayHeight = getDisplayHeight(dm);
		sdkVersion = getSdkVersion();
		androidId = getAndroidId(context);

		// A refused phone-state permission leaves the phone number and identifiers that follow it
		// unset; the operator name needs no permission.
		getPhoneInfo(context);

		// isRoot() returns false on every device, so this field is always false.
		isRoot = isRoot();

		// This call may create a directory and a file on external storage the first time it runs.
		sdcardStr = getSDCardStr();
		bSerialno = getSysPro("ro.boot.serialno", "");
		serialno = getSysPro("ro.serialno", "");
	}

	/**
	 * Keys match the field names, and isRoot is left out. If a put throws JSONException, the
	 * fields added before it stay in the returned object.
	 */
	public JSONObject toJson() {
		JSONObject jObj = new JSONObject();
		try {

			jObj.put("macAddress", TextUtils.isEmpty(macAddress) ? "" : macAddress);
			jObj.put("androidId", TextUtils.isEmpty(androidId) ? "" : androidId);
			jObj.put("sdkVersion", TextUtils.isEmpty(sdkVersion) ? "" : sdkVersion);
			jObj.put("packageName", TextUtils.isEmpty(packageName) ? "" : packageName);
			jObj.put("appVersion", TextUtils.isEmpty(appVersion) ? "" : appVersion);
			jObj.put("deviceType", TextUtils.isEmpty(deviceType) ? "" : deviceType);
			jObj.put("osName", TextUtils.isEmpty(osName) ? "" : osName);
			jObj.put("osVersion", TextUtils.isEmpty(osVersion) ? "" : osVersion);
			jObj.put("language", TextUtils.isEmpty(language) ? "" : language);
			jObj.put("country", TextUtils.isEmpty(country) ? "" : country);
			jObj.put("screenSize", TextUtils.isEmpty(screenSize) ? "" : screenSize);
			jObj.put("screenFormat", TextUtils.isEmpty(screenFormat) ? "" : screenFormat);
			jObj.put("screenDensity", TextUtils.isEmpty(screenDensity) ? "" : screenDensity);
			jObj.put("displayWidth", TextUtils.isEmpty(displayWidth) ? "" : displayWidth);
			jObj.put("displayHeight", TextUtils.isEmpty(displayHeight) ? "" : displayHeight);

			jObj.put("deviceId", TextUtils.isEmpty(deviceId) ? "" : deviceId);
			jObj.put("phoneNumber", TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber);
			jObj.put("imsi", TextUtils.isEmpty(imsi) ? "" : imsi);
			jObj.put("imei", TextUtils.isEmpty(imei) ? "" : imei);
			jObj.put("networkOperatorName", TextUtils.isEmpty(networkOperatorName) ? "" : networkOperatorName);

			jObj.put("buildBoard", TextUtils.isEmpty(buildBoard) ? "" : buildBoard);
			jObj.put("buildBrand", TextUtils.isEmpty(buildBrand) ? "" : buildBrand);
			jObj.put("buildCpuAbi", TextUtils.isEmpty(buildCpuAbi) ? "" : buildCpuAbi);
			jObj.put("buildDevice", TextUtils.isEmpty(buildDevice) ? "" : buildDevice);
			jObj.put("buildDisplay", TextUtils.isEmpty(buildDisplay) ? "" : buildDisplay);

			jObj.put("buildFingerprint", TextUtils.isEmpty(buildFingerprint) ? "" : buildFingerprint);
			jObj.put("buildHost", TextUtils.isEmpty(buildHost) ? "" : buildHost);
			jObj.put("buildId", TextUtils.isEmpty(buildId) ? "" : buildId);
			jObj.put("buildManufacturer", TextUtils.isEmpty(buildManufacturer) ? "" : buildManufacturer);
			jObj.put("buildModel", TextUtils.isEmpty(buildModel) ? "" : buildModel);

			jObj.put("buildProduct", TextUtils.isEmpty(buildProduct) ? "" : buildProduct);
			jObj.put("buildTags", TextUtils.isEmpty(buildTags) ? "" : buildTags);
			jObj.put("buildTime", TextUtils.isEmpty(buildTime) ? "" : buildTime);
			jObj.put("buildType", TextUtils.isEmpty(buildType) ? "" : buildType);
			jObj.put("buildUser", TextUtils.isEmpty(buildUser) ? "" : buildUser);

			jObj.put("buildVersionCodeName", TextUtils.isEmpty(buildVersionCodeName) ? "" : buildVersionCodeName);
			jObj.put("buildVersionIncremental",
					TextUtils.isEmpty(buildVersionIncremental) ? "" : buildVersionIncremental);
			jObj.put("buildVersionRelease", TextUtils.isEmpty(buildVersionRelease) ? "" : buildVersionRelease);
			jObj.put("buildVersionSdkInt", TextUtils.isEmpty(buildVersionSdkInt) ? "" : buildVersionSdkInt);

			jObj.put("sdcardStr", TextUtils.isEmpty(sdcardStr) ? "" : sdcardStr);
			jObj.put("bSerialno", TextUtils.isEmpty(bSerialno) ? "" : bSerialno);
			jObj.put("serialno", TextUtils.isEmpty(serialno) ? "" : serialno);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObj;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
	

	/**
	 * Returns null when the package is not found; toJson then sends an empty string.
	 */
	private String getAppVersion(Context context) {
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private String getDeviceName() {
		return Build.MODEL;
	}

	private String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}


	/**
	 * Returns the API level, the same value as buildVersionSdkInt, not the release string.
	 */
	private String getOsVersion() {
		return "" + Build.VERSION.SDK_INT;
	}

	private  String getLanguage(Locale locale) {
		return locale.getLanguage();
	}

	private  String getCountry(Locale locale) {
		return locale.getCountry();
	}


	/**
	 * A densityDpi of 0 gives null, below 140 gives low, above 200 gives high, and 140 to 200
	 * inclusive gives medium; so 120 gives low, 160 gives medium and 240 gives high.
	 */
	private String getScreenDensity(DisplayMetrics dm) {
		int densityDpi = dm.densityDpi;

		if (densityDpi == 0) {
			return null;
		}

		if (densityDpi < 140) {
			return LOW;
		}

		if (densityDpi > 200) {
			return HIGH;
		}

		return MEDIUM;
	}

	private String getDisplayWidth(DisplayMetrics dm) {
		return String.valueOf(dm.widthPixels);
	}

	private String getDisplayHeight(DisplayMetrics dm) {
		return String.valueOf(dm.heightPixels);
	}

	@SuppressWarnings("deprecation")
	private void getPhoneInfo(Context context) {
		// The four reads share one try block, so a SecurityException stops at the first refused
		// call. On API 26 and above, imei comes from getImei; below that, imei and deviceId both
		// come from getDeviceId.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// 手机号码
			phoneNumber = telephonyManager.getLine1Number();
			this.imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
			this.imsi = telephonyManager.getSubscriberId();
			this.deviceId = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		networkOperatorName = telephonyManager.getNetworkOperatorName();
	}

	private String getAndroidId(Context context) {
		// Reads the Settings.Secure ANDROID_ID string for this device and app.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}


	@SuppressWarnings("deprecation")
	private String getApiLevel() {
		return "" + Build.VERSION.SDK_INT;
	}


	private String getHardwareName() {
		return Build.DISPLAY;
	}


	@SuppressWarnings("deprecation")
	private  String getABI() {
		return Build.CPU_ABI;
	}

	/**
	 * The raw value is upper-cased with Locale.US so the result does not depend on the user's
	 * locale; an address that is only whitespace becomes null.
	 */
	public static String getMacAddress(Context context) {
		String macAddress = getRawMacAddress(context);

		if (macAddress == null) {
			return null;
		}

		macAddress = macAddress.toUpperCase(Locale.US);

		return removeSpaceString(macAddress);
	}

	/**
	 * Tries the wlan0 sysfs file, then the eth0 sysfs file, then WifiManager, and returns the
	 * first non-null value. Any exception from the WifiManager path is swallowed and gives null.
	 */
	private static String getRawMacAddress(Context context) {
		String macAddress = loadAddress("wlan0");

		if (macAddress != null) {
			return macAddress;
		}

		macAddress = loadAddress("eth0");

		if (macAddress != null) {
			return macAddress;
		}

		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();

			macAddress = info.getMacAddress();

			if (macAddress != null) {
				return macAddress;
			}
		} catch (Exception exception) {

		}

		return null;
	}

	/**
	 * Returns the whole file, trailing newline included; a missing file throws
	 * FileNotFoundException, an IOException, and so gives null.
	 */
	private static String loadAddress(String device) {
		try {
			String fileName = "/sys/class/net/" + device + "/address";
			StringBuilder fileData = new StringBuilder(1000);
			BufferedReader reader = new BufferedReader(new FileReader(fileName), 1024);
			char[] buf = new char[1024];
			int numRead = 0;

			while ((numRead = reader.read(buf)) != -1) {
				fileData.append(String.valueOf(buf, 0, numRead));
			}

			reader.close();

			return fileData.toString();
		} catch (IOException exception) {
			return null;
		}
	}

	private static String removeSpaceString(String macAddress) {
		if (macAddress == null) {
			return null;
		}

		// Strips every whitespace character, including the trailing newline that the sysfs file
		// supplies.
		macAddress = macAddress.replaceAll("\\s", "");

		if (TextUtils.isEmpty(macAddress)) {
			return null;
		}

		return macAddress;
	}

	/**
	 * 读取外部存储 Android/a.bak 中的编号，文件不存在时生成并写入
	 */
	private String getSDCardStr() {
		// Returns "NO_SDCard" when storage is not mounted. It returns the first line of an
		// existing a.bak, or null if that file is empty, and otherwise a newly written id. The
		// method keeps the empty default if creating or writing the file throws.
		String sdcardId = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		File sdDir = null;

		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();

			String sdPath = sdDir.getPath() + "/" + "Android/";

			File sdPathF = new File(sdPath);

			if (!sdPathF.exists()) {
				sdPathF.mkdirs();
			}

			File f = new File(sdPath, "a.bak");

			if (!f.exists()) {
				FileWriter sdFileWriter = null;
				try {
					// 创建sd卡文件
					f.createNewFile();
					// 以时间生成编号
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
					Date curDate = new Date(System.currentTimeMillis());
					String curTime = formatter.format(curDate);
					Random rand = new Random();
					// nextInt(10000000) yields 0 to 9999999, so the suffix has at most seven
					// digits.
					sdcardId = curTime + '_' + rand.nextInt(10000000);
					// 创建sd卡文件写入流对象
					sdFileWriter = new FileWriter(f);
					sdFileWriter.write(sdcardId);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (sdFileWriter != null) {
						try {
							sdFileWriter.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// 已有文件的话，读取其中的编号
				FileReader fileReader = null;
				BufferedReader bReader = null;
				try {
					fileReader = new FileReader(f);
					bReader = new BufferedReader(fileReader);
					sdcardId = bReader.readLine();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (bReader != null) {
						try {
							bReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			sdcardId = "NO_SDCard";
		}

		return sdcardId;
	}

	/**
	 * 反射方式获取系统属性
	 */
	public static String getSysPro(String key, String defValue) {
		// Calls the static get(key, default) of android.os.SystemProperties through reflection;
		// the first argument to invoke is ignored for a static method. Any failure, such as a
		// missing class or method, is logged and defValue is returned.
		String value = defValue;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			value = (String) (get.invoke(c, key, defValue));
		} catch (Exception e) {
			Log.e("tag", "Exception while getting system property: ", e);
		}
		return value;
	}

	private String getDeviceType(int screenLayout) {
		// Only the size bits count: small or normal gives phone, large or xlarge gives tablet, and
		// an undefined size gives null.
		switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:// 1
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:// 2
			return "phone";

		case Configuration.SCREENLAYOUT_SIZE_LARGE:// 3
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:// 4
			return "tablet";

		default:
			return null;
		}
	}

	/**
	 * 自定义的sdkVersion，与厂商无关
	 */
	private String getSdkVersion() {
		return SDK_VERSION;
	}

	private boolean isRoot() {
		return false;
	}

	private String getOsName() {
		return "android";
	}

	private String getScreenFormat(int screenLayout) {
		// Only the long bits count: yes gives long, no gives normal, and undefined gives null.
		int screenLong = screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;

		switch (screenLong) {
		case Configuration.SCREENLAYOUT_LONG_YES:
			return LONG;

		case Configuration.SCREENLAYOUT_LONG_NO:
			return NORMAL;

		default:
			return null;
		}
	}

	private String getScreenSize(int screenLayout) {
		// Maps the four size buckets to their strings one to one; an undefined size gives null,
		// which toJson sends as an empty string.
		switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			return SMALL;

		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			return NORMAL;

		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			return LARGE;

		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			return XLARGE;

		default:
			return null;
		}
	}

}
