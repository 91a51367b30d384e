/*
 * Forwards page-start, page-end and trace events to the plug-in registered for a provider. Each
 * method looks up that provider's object in ThirdPartManager and casts it to IStatistics on the
 * calling thread. It then defers the plug-in call by 100 ms through UIThread.runDelayed.
 */
package com.bralatix.game.libthirdpart.statisics;

import android.util.Log;

import com.bralatix.game.clientbase.UIThread;
import com.bralatix.game.libthirdpart.ThirdPartManager;

public final class StatisticsManager {
	private static final String TAG = "StatisticsManager";
	
	public static void pageStart(int provider,final String viewName){
		Log.d(TAG, "pageStart:" + provider + "viewName:"+viewName);
		final IStatistics statistics = (IStatistics) ThirdPartManager.getInstance()
				.getThirdPartyByProvider(provider);
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				statistics.pageStart(viewName);
			}
		},100);
	}
	
	public static void pageEnd(int provider,final String viewName){
		Log.d(TAG, "pageEnd:" + provider + "viewName:"+viewName);
		final IStatistics statistics = (IStatistics) ThirdPartManager.getInstance()
				.getThirdPartyByProvider(provider);
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				statistics.pageEnd(viewName);
			}
		},100);
	}

	public static void sendTraceEvent(int provider,final String event_id,final String key,final String arg){
		// Only the provider is logged; the event id, key and argument reach the plug-in but not
		// the log.
		Log.d(TAG, "sendTrackEvent:"+provider);
		final IStatistics statistics = (IStatistics) ThirdPartManager.getInstance()
				.getThirdPartyByProvider(provider);
		UIThread.runDelayed(new Runnable() {
			@Override
			public void run() {
				statistics.sendTraceEvent(event_id,key,arg);
			}
		},100);
	}
}
