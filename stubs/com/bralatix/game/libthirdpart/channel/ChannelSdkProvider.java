/*
 * Stand-in for a channel's sign-in and statistics SDK (a sign-in service is not rebuilt here).
 * Nobody can sign in: login() answers with a failure. Every other call is logged.
 */
package com.bralatix.game.libthirdpart.channel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bralatix.game.libthirdpart.login.ILoginable;
import com.bralatix.game.libthirdpart.login.LoginManager;
import com.bralatix.game.libthirdpart.statisics.IStatistics;

public class ChannelSdkProvider implements ILoginable, IStatistics {
	private static final String TAG = "ChannelSdkProvider";
	public static final int IDENTIFICATION_NUMBER = 1;

	@Override
	public int getIdentificationNumber() {
		return IDENTIFICATION_NUMBER;
	}

	@Override
	public Boolean login() {
		Log.d(TAG, "login type:" + LoginManager.getLoginType());
		LoginManager.sendLoginFailed();
		return false;
	}

	@Override
	public Boolean logout() {
		Log.d(TAG, "logout");
		LoginManager.sendLogoutResult(LoginManager.RESULT_OK);
		return true;
	}

	@Override
	public Boolean switchAccount() {
		Log.d(TAG, "switchAccount");
		LoginManager.sendChangeAccount();
		return true;
	}

	@Override
	public void pageStart(String viewName) {
		Log.d(TAG, "pageStart " + viewName);
	}

	@Override
	public void pageEnd(String viewName) {
		Log.d(TAG, "pageEnd " + viewName);
	}

	@Override
	public void sendTraceEvent(String event_id, String key, String arg) {
		Log.d(TAG, "sendTraceEvent " + event_id + " " + key + " " + arg);
	}

	@Override
	public void onCreate(Context context) {
		Log.d(TAG, "onCreate " + context.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause");
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop");
	}

	@Override
	public void onRestart() {
		Log.d(TAG, "onRestart");
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent " + intent.getAction());
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
