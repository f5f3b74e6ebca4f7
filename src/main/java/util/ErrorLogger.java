/*
 * Logs a throwable with its stack trace; a null message is logged as "null".
 */
package util;

import android.util.Log;

public class ErrorLogger {

	public static void log(Throwable throwable) {
		Log.e("ErrorLogger", String.valueOf(throwable.getMessage()), throwable);
	}
}
