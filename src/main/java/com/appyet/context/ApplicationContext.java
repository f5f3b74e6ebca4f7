/*
 * Creates the app-wide forum and theme managers once at start-up, after Fresco is initialized;
 * activities reach them by casting the application context.
 */
package com.appyet.context;

import android.app.Application;

import com.appyet.manager.ForumManager;
import com.appyet.manager.ThemeManager;
import com.beauty.tipsbd.R;
import com.facebook.drawee.backends.pipeline.Fresco;

public class ApplicationContext extends Application {

	public ForumManager forumManager;
	public ThemeManager themeManager;

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
		forumManager = new ForumManager(getString(R.string.forum_url));
		themeManager = new ThemeManager(this);
	}
}
