/*
 * Decides, on each broadcast it receives, whether to start WallpaperDownloadService for a new
 * wallpaper. It stops early when the service preference is off, when there is no network, or when
 * Wi-Fi-only is on and a non-first run is on another network. Otherwise it passes the first-run
 * flag and interval on to the service. Along the way it keeps the main activity's downloading
 * state and carousel in step through MainActivity.setDownloading and a local broadcast.
 */
package li.muhammada.gainos.data;

import static li.muhammada.gainos.util.AppConfig.logDebug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import li.muhammada.gainos.MainActivity;
import li.muhammada.gainos.R;
import li.muhammada.gainos.util.AppConfig;

public class WallpaperReceiver extends BroadcastReceiver {

	/**
	 * The animate extra tells the carousel whether to animate its refresh, and isDownloading is
	 * stored through MainActivity before the broadcast goes out.
	 */
	private void sendCarouselUpdate(Context context, boolean animate, boolean isDownloading) {

		Intent uiIntent = new Intent("com.example.gainos.INTENT_UPDATE_CAROUSEL");
		uiIntent.putExtra("com.example.gainos.INTENT_ANIMATE_CAROUSEL", animate);
		MainActivity.setDownloading(isDownloading, context);

		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
		localBroadcastManager.sendBroadcast(uiIntent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// log stuff and init config 
		AppConfig.init(context);
		// init builds the store only when none exists, so calling it on every broadcast does
		// nothing after the first call.
		WallpaperStore.init(context);

		logDebug("--------------------------------");
		logDebug("onReceive()");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// if service not running, exit
		if (!prefs.getBoolean("PREF_SERVICE_STARTED", false)) {

			logDebug("Service not started. Exiting.");
			MainActivity.setDownloading(false, context);
			return;
		}

		boolean isFirst = intent.getBooleanExtra("com.example.gainos.INTENT_KEY_FIRST", false);
		logDebug("isFirst: " + isFirst);

		// if no internet connection is found, exit
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, and a network that is still
		// connecting counts as connected.
		boolean isConnected = netinfo != null && netinfo.isConnectedOrConnecting();

		if (!isConnected) {
			logDebug("No internet connectivity. Exiting.");
			if (isFirst)
				Toast.makeText(context, R.string.no_internet_found, Toast.LENGTH_SHORT).show();
			// Passing false for both flags refreshes the carousel without animation and shows no
			// download in progress.
			sendCarouselUpdate(context, false, false);
			return;
		}

		// if not on WIFI connection, exit
		boolean useWiFiOnly = prefs.getBoolean("PREF_ONLY_USE_WIFI", true);
		boolean onWiFi = netinfo.getType() == ConnectivityManager.TYPE_WIFI;

		// Wi-Fi-only defaults to true when unset, but a first run skips it, so a download the user
		// started goes ahead on any network; unlike the no-network case, no carousel broadcast is
		// sent here.
		if (useWiFiOnly && !isFirst && !onWiFi) {
			logDebug("Not on WiFi connection. Exiting.");
			MainActivity.setDownloading(false, context);
			return;
		}

		// get interval from shared prefs or intent
		int intervalShared = prefs.getInt("PREF_INTERVAL_MILLIS", 3600000);
		logDebug("interval (shared prefs): " + (intervalShared / 1000));
		// The intent's extra wins over the preference; alarm intents built by
		// WallpaperDownloadTask carry no interval, so they fall back to the preference, e.g.
		// 3600000 ms, logged as 3600 s, when neither is set.
		int interval = intent.getIntExtra("com.example.gainos.INTENT_KEY_INTERVAL", intervalShared);
		logDebug("interval (intent)      : " + (interval / 1000));

		// show a toast on the first run, otherwise update the carousel
		if (isFirst)
			Toast.makeText(context, R.string.downloading, Toast.LENGTH_SHORT).show();
		else
			sendCarouselUpdate(context, false, true);

		// start the service to download a new wallpaper
		Intent msgIntent = new Intent(context, WallpaperDownloadService.class);
		msgIntent.putExtra("com.example.gainos.INTENT_KEY_FIRST", isFirst);
		msgIntent.putExtra("com.example.gainos.INTENT_KEY_INTERVAL", interval);
		// The service's task reads both extras once the download ends, to pick the first-run toast
		// and to schedule the repeating alarm.
		context.startService(msgIntent);
	}
}
