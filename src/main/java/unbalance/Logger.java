/*
 * Writes debug and info logs tagged with the current thread id, and tests the device locale's
 * language code.
 */
package unbalance;

import android.util.Log;

import java.util.Locale;

public class Logger
{
	public static void logDebug(String msg)
	{
		Log.d("KanaShogi2", "[" + Thread.currentThread().getId() + "] " + msg);
	}

	public static void logInfo(String msg)
	{
		Log.i("KanaShogi2", "[" + Thread.currentThread().getId() + "] " + msg);
	}
	
	/**
	 * The comparison ignores case, so "JA" also matches. The language is logged on every call.
	 */
	public static boolean isLanguage(String code)
	{
		Locale locale = Locale.getDefault();
		logDebug("lang = " + locale.getLanguage());
		return locale.getLanguage().equalsIgnoreCase(code);
	}
	
	public static boolean isJapanese()
	{
		return isLanguage("ja");
	}
}
