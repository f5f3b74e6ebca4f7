/*
 * Reads theme values from resources each time they are asked for; getTheme builds a new Theme on
 * every call, so nothing is cached.
 */
package com.appyet.manager;

import android.content.Context;

import com.beauty.tipsbd.R;

// The theme, from the settings.
public class ThemeManager {

	public static class Theme {
		public int ActionBarBgColor;
	}

	private final Context context;

	public ThemeManager(Context context) {
		this.context = context;
	}

	public Theme getTheme() {
		Theme theme = new Theme();
		theme.ActionBarBgColor = context.getResources().getColor(R.color.action_bar_bg);
		return theme;
	}

	public boolean isDarkTheme() {
		return context.getResources().getBoolean(R.bool.dark_theme);
	}
}
