/*
 * Fetches JSON from the configured forum URL plus a module path and turns it into refresh stamps
 * or Statistics results, keeping one repository per module id. get joins the URL by plain
 * concatenation, so the configured URL must end in a slash.
 */
package com.appyet.manager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiResponses.ApiResult;
import model.Statistics;
import model.StatisticsRepository;

// The forum's web API; one module object per id, kept in memory.
public class ForumManager {

	private final String forumUrl;
	private final Map<Long, StatisticsRepository> modules = new HashMap<>();

	public ForumManager(String forumUrl) {
		this.forumUrl = forumUrl;
	}

	/**
	 * Returns the same repository for an id on every call and creates it on first use;
	 * synchronized so that two callers cannot create two.
	 */
	public synchronized StatisticsRepository getModule(long id) {
		return modules.computeIfAbsent(id, key -> new StatisticsRepository());
	}

	// Only a module that the server knows is stamped.
	public void refreshModule(long id) throws IOException, JSONException {
		if (get("modules/" + id).optBoolean("success")) {
			getModule(id).lastRefresh = new Date();
		}
	}

	public ApiResult<Statistics> getStatistics(long id) throws Exception {
		JSONObject json = get("modules/" + id + "/statistics");
		ApiResult<Statistics> result = new ApiResult<>();
		result.success = json.optBoolean("success");
		result.message = json.optString("message", null);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			result.data = new Statistics();
			// The data's keys are the field names; a count the server left out stays null.
			for (Field field : Statistics.class.getFields()) {
				// For data {"totalThreads":2}, totalThreads becomes 2 and every other field null;
				// a non-numeric value makes getLong throw.
				field.set(result.data, data.has(field.getName()) ? data.getLong(field.getName()) : null);
			}
		}
		return result;
	}

	private JSONObject get(String path) throws IOException, JSONException {
		try (Scanner in = new Scanner(new URL(forumUrl + path).openStream(), "UTF-8")) {
			// The \A delimiter makes next return the whole body as one token.
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}
}
