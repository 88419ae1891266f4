package garrorix.libraries.base.util;

/**
 * Wrapper around android.util.Log that only logs while LOGGING is true.
 */
public class LogConfig {

	/**
	 * Public and mutable; setting it to false silences both d and e.
	 */
	public static boolean LOGGING = true;

	public static void d(String tag, String message) {
		if (LOGGING) {
			android.util.Log.d(tag, message);
		}
	}

	public static void e(String tag, String message) {
		if (LOGGING) {
			android.util.Log.e(tag, message);
		}
	}

}
