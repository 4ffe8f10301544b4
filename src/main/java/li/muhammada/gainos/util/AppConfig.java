/*
 * Holds app-wide settings: a debug flag taken from the package's debuggable flag, the application
 * context, and the setup for analytics and ad requests. init must run once with any context before
 * the other methods. It stores the application context in the private singleton, sets debug, and
 * configures GA, EasyTracker and Flurry logging. The logging helpers write to logcat and forward
 * errors to AnalyticsTracker, and other classes read the public debug field to switch on
 * debug-only behaviour.
 */
package li.muhammada.gainos.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.android.gms.ads.AdRequest;

import li.muhammada.gainos.R;

public class AppConfig {
	private static final String LOG_TAG = "FreshWallpapers";

	/**
	 * Stays false until init runs, so anything that reads it earlier gets release behaviour.
	 */
	public static boolean debug;

	private static AppConfig instance;

	static {
		instance = new AppConfig();
	}

	private Context appContext;

	private AppConfig() {

	}

	public static AdRequest buildAdRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();

		// Debug builds mark the emulator and a fixed set of device ids as test devices, while
		// release requests carry none.
		if (debug) {
			builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			builder.addTestDevice("F8646E4AF39E97229BAE8EF49A23D369");
			builder.addTestDevice("651DAFE1818C5FF6DA16EC5B2D1BA607");
			builder.addTestDevice("195B258102D3CE1B2113D693EE107D54");
			builder.addTestDevice("0B885A95700A2C6709F02147635F1FF6");
			builder.addTestDevice("968D39D2F0149C957A9D1BA64A166651");
			builder.addTestDevice("87857470F37C4C79A76AF76DF1788391");
		}

		return builder.build();
	}

	public static void init(Context appContext) {
		// Keeps the application context, so the stored value is not tied to the caller's Activity.
		instance.appContext = appContext.getApplicationContext();

		debug = (instance.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		GoogleAnalytics.getInstance(appContext).setDebug(debug);

		EasyTracker.getInstance().setContext(appContext);

		// AnalyticsTracker.logException uses the same parser type for Flurry, so both back ends
		// describe exceptions the same way.
		EasyTracker.getTracker().setExceptionParser(new ExceptionParser());

		FlurryAgent.setLogEnabled(debug);
		// The level is always verbose; whether Flurry logs at all depends on setLogEnabled above.
		FlurryAgent.setLogLevel(android.util.Log.VERBOSE);
	}

	public static void logDebug(String message) {
		if (debug)
			Log.d(LOG_TAG, message);
	}

	public static void logError(String message, Throwable exception) {
		Log.e(LOG_TAG, message, exception);

		AnalyticsTracker.logException(message, exception);
	}

	public static void logError(String message) {
		Log.e(LOG_TAG, message);

		AnalyticsTracker.logError(message);
	}

	public static boolean isDeviantArtEnabled() {
		// debug only becomes true after init, so appContext is set whenever it is read here, and
		// release builds always return false.
		if (debug)
			return PreferenceManager
					.getDefaultSharedPreferences(instance.appContext)
					.getBoolean(
							instance.appContext
									.getString(R.string.debug_use_deviant_art),
							false);

		return false;
	}
}
