/*
 * Statistics plug-in contract used by StatisticsManager: page start and end by view name, plus
 * trace events.
 */
package com.bralatix.game.libthirdpart.statisics;

import com.bralatix.game.libthirdpart.IThirdPart;

public interface IStatistics extends IThirdPart{

	public void pageStart(String viewName);
	public void pageEnd(String viewName);
	
	public void sendTraceEvent(String event_id,String key,String arg);
}
