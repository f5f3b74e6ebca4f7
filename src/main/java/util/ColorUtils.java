/*
 * Picks a readable colour to draw over another.
 */
package util;

import android.graphics.Color;

public class ColorUtils {

	// White for a dark colour, black for a light one.
	public static int getContrastColor(int color) {
		// For 0xFF1565C0: (299*21 + 587*101 + 114*192) / 1000 = 87, below 128, so white.
		int brightness = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
		return brightness < 128 ? Color.WHITE : Color.BLACK;
	}
}
