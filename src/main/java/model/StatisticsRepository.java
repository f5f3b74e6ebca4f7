/*
 * Per-module state that ForumManager stamps when a refresh succeeds.
 */
package model;

import java.util.Date;

// A forum module in memory; lastRefresh is null until it is refreshed.
public class StatisticsRepository {
	public volatile Date lastRefresh;
}
