/*
 * Connects callers to login plug-ins and reports plug-in outcomes back as events. The login,
 * logout and switchAccount methods look up a provider's object in ThirdPartManager, cast it to
 * ILoginable and call it through UIThread.runDelayed after 100 ms. Each send method goes the other
 * way: it builds a "LuaJavaEvent" whose EventName property names the outcome, then hands it to
 * EventCenter through UIThread.run. The login type is one static value shared by every caller.
 */
package com.bralatix.game.libthirdpart.login;

import android.util.Log;

import com.bralatix.game.clientbase.Event;
import com.bralatix.game.clientbase.EventCenter;
import com.bralatix.game.clientbase.UIThread;
import com.bralatix.game.libthirdpart.ThirdPartManager;

public final class LoginManager {
	private static final String TAG = "LoginManager";
	/**
	 * Result strings for the send methods, which forward whatever string they are given without
	 * checking it against these.
	 */
	public static final String RESULT_OK = "ok";
	public static final String RESULT_FAIL = "fail";

	private static String login_type = "";

	/**
	 * All four arguments are captured as final and passed to addProperty unchanged when the
	 * runnable runs, including any null.
	 */
	public static void sendLoginResult(final String result,final String userId,final String token,final String provider) {
		UIThread.run(new Runnable() {
			@Override
			public void run() {
				Event event = new Event("LuaJavaEvent");
				event.addProperty("result", result);
				event.addProperty("user_id", userId);
				event.addProperty("token", token);
				event.addProperty("provider", provider);
				event.addProperty("EventName", "sdkLoginResult");
				EventCenter.dealEvent(event);
			}
		});
	}

	public static void sendLoginFailed(){
		UIThread.run(new Runnable() {
			@Override
			public void run() {
				Event event = new Event("LuaJavaEvent");
				event.addProperty("EventName", "sdkLoginFailed");
				EventCenter.dealEvent(event);
			}
		});
	}

	public static void sendLogoutResult(final String result){
		UIThread.run(new Runnable() {
			@Override
			public void run() {
				Event event = new Event("LuaJavaEvent");
				event.addProperty("result", result);
				event.addProperty("EventName", "sdkLogoutResult");
				EventCenter.dealEvent(event);
			}
		});

	}

	public static void sendChangeAccount() {
		UIThread.run(new Runnable() {
			@Override
			public void run() {
				Event event = new Event("LuaJavaEvent");

				event.addProperty("EventName", "sdkChangeAccount");
				EventCenter.dealEvent(event);
			}
		});

	}
	/**
	 * login with provider
	 * 
	 * @param provider
	 *            identificationNumber of third party
	 */
	public static void login(final int provider) {
		Log.d(TAG, "login with provider:" + provider);
		// The lookup and the ILoginable cast run on the calling thread, so an object that does not
		// implement ILoginable fails here with ClassCastException; only the plug-in's login call
		// is deferred.
		final ILoginable login = (ILoginable) ThirdPartManager.getInstance()
				.getThirdPartyByProvider(provider);
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				login.login();
			}
		}, 100);
	}
	
	public static void login(final int provider,final String loginType) {
		// The type is stored before dispatch, so getLoginType already returns it when the deferred
		// plug-in call runs; a later call with another type overwrites it for all providers.
		LoginManager.setLoginType(loginType);
		login(provider);
	}

	/**
	 * logout with provider
	 * 
	 * @param provider
	 *            identificationNumber of third party
	 */
	public static void logout(final int provider) {
		Log.d(TAG, "logout with provider:" + provider);
		final ILoginable login = (ILoginable) ThirdPartManager.getInstance()
				.getThirdPartyByProvider(provider);
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				login.logout();
			}
		}, 100);
	}

	/**
	 * switch account with provider
	 * 
	 * @param provider
	 *            identificationNumber of third party
	 */
	public static void switchAccount(final int provider) {
		Log.d(TAG, "switchAccount with provider:" + provider);
		final ILoginable login = (ILoginable) ThirdPartManager.getInstance()
				.getThirdPartyByProvider(provider);
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				login.switchAccount();
			}
		}, 100);
	}

	public static String getLoginType() {
		return login_type;
	}

	public static void setLoginType(String login_type) {
		Log.d(TAG, "set login type:" + login_type);
		LoginManager.login_type = login_type;
	}

}
