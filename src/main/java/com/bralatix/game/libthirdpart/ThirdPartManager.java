/*
 * Lazily created singleton that builds providers by reflection from the comma-separated class list
 * in the THIRDPARTS meta-data. The first onCreate fills mThirdParts. Each lifecycle method then
 * forwards to every provider in list order, so the list stays empty until onCreate has run. A
 * class name that cannot be loaded, instantiated or cast is logged and skipped.
 */
package com.bralatix.game.libthirdpart;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bralatix.game.clientbase.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the providers named by AppUtils.getThirdparts once, on the first onCreate, and hands
 * every lifecycle call on to each of them.
 */
public final class ThirdPartManager {
	private static final String TAG = "ThirdPartManager";

	private static ThirdPartManager sInstance;

	private final List<IThirdPart> mThirdParts = new ArrayList<IThirdPart>();
	/**
	 * Set before the loop, so a later onCreate never builds the providers again, even if every
	 * class failed to load.
	 */
	private boolean mCreated = false;

	public static synchronized ThirdPartManager getInstance() {
		if (sInstance == null) {
			sInstance = new ThirdPartManager();
		}
		return sInstance;
	}

	private ThirdPartManager() {
	}

	private void createThirdParts(Context context) {
		mCreated = true;
		// For the value "a.B, ,c.D", the name is trimmed, the blank entry is skipped, and two
		// classes are tried. An absent setting is "", whose single empty piece is also skipped.
		for (String className : AppUtils.getThirdparts(context).split(",")) {
			className = className.trim();
			if (TextUtils.isEmpty(className)) {
				continue;
			}
			try {
				// The class needs a public no-argument constructor and must implement IThirdPart.
				// A ClassCastException or a reflection failure lands in the catch below.
				mThirdParts.add((IThirdPart) Class.forName(className).newInstance());
			} catch (Exception e) {
				Log.e(TAG, "can not create third part " + className, e);
			}
		}
	}

	/**
	 * Returns null when no provider has that number.
	 */
	public IThirdPart getThirdPartyByProvider(int provider) {
		for (IThirdPart thirdPart : mThirdParts) {
			// Returns the first match in creation order if two providers share a number.
			if (thirdPart.getIdentificationNumber() == provider) {
				return thirdPart;
			}
		}
		return null;
	}

	public void onCreate(Context context) {
		if (!mCreated) {
			createThirdParts(context);
		}
		for (IThirdPart thirdPart : mThirdParts) {
			thirdPart.onCreate(context);
		}
	}

	public void onResume() {
		for (IThirdPart thirdPart : mThirdParts) {
			thirdPart.onResume();
		}
	}

	public void onPause() {
		for (IThirdPart thirdPart : mThirdParts) {
			thirdPart.onPause();
		}
	}

	public void onStop() {
		for (IThirdPart thirdPart : mThirdParts) {
			thirdPart.onStop();
		}
	}

	public void onRestart() {
		for (IThirdPart thirdPart : mThirdParts) {
			thirdPart.onRestart();
		}
	}

	public void onNewIntent(Intent intent) {
		for (IThirdPart thirdPart : mThirdParts) {
			thirdPart.onNewIntent(intent);
		}
	}

	public void onDestroy() {
		for (IThirdPart thirdPart : mThirdParts) {
			thirdPart.onDestroy();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IThirdPart thirdPart : mThirdParts) {
			thirdPart.onActivityResult(requestCode, resultCode, data);
		}
	}
}
