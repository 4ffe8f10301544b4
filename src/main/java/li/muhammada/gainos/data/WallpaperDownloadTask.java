package li.muhammada.gainos.data;

import static li.muhammada.gainos.util.AppConfig.logDebug;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.google.analytics.tracking.android.GAServiceManager;

import li.muhammada.gainos.MainActivity;
import li.muhammada.gainos.R;
import li.muhammada.gainos.source.SourceChooser;
import li.muhammada.gainos.source.WallpaperMode;

/**
 * Runs one download on a background thread and then finishes up the owning service on the main
 * thread.
 */
class WallpaperDownloadTask extends AsyncTask<Void, Void, Boolean> {

	// Constructor
	WallpaperDownloadTask(WallpaperDownloadService service, Intent lastIntent, int startId) {

		this.service = service;
		this.lastIntent = lastIntent;
		this.startId = startId;
	}

	// Variables
	final WallpaperDownloadService service;
	// The task reads the first-run flag and interval from its start's intent after the download
	// completes.
	final Intent lastIntent;
	final int startId;

	/**
	 * Every path through onPostExecute ends here, so this task's hold on the wake lock is released
	 * and the service stops unless it was started again since this task.
	 */
	private void cleanUp() {

		if (service.wakeLock != null && service.wakeLock.isHeld())
			service.wakeLock.release();
		service.downloader = null;
		service.stopSelf(startId);
	}

	private void broadcastResult(Boolean result) {

		// send message to main activity that the download is over

		Intent intent = new Intent("com.example.gainos.INTENT_UPDATE_CAROUSEL");
		// The result doubles as the animate flag, so the carousel animates only after a successful
		// download.
		intent.putExtra("com.example.gainos.INTENT_ANIMATE_CAROUSEL", result);
		MainActivity.setDownloading(false, service);
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(service);
		localBroadcastManager.sendBroadcast(intent);
	}

	protected Boolean doInBackground(Void... params) {

		logDebug("doInBackground()");

		// download the wallpaper from selected source
		service.downloader = SourceChooser.instance.getPrimarySource(WallpaperMode.SET_WALLPAPER);
		logDebug("downloader: " + service.downloader.getClass().getSimpleName());
		// The result is null-unboxed on the main thread in onPostExecute, so loadWallpaper must
		// return a non-null Boolean.
		return service.downloader.loadWallpaper();
	}

	@SuppressWarnings("deprecation")
	protected void onPostExecute(Boolean result) {

		logDebug("onPostExecute()");

		// check if the task was cancelled before showing a toast
		if (service.isCancelled()) {

			broadcastResult(result);
			cleanUp();
			return;
		}

		boolean isFirst = lastIntent.getBooleanExtra("com.example.gainos.INTENT_KEY_FIRST", false);

		if (isFirst) {
			if (result)
				Toast.makeText(service, service.getString(R.string.changing_wallpaper), Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(service, service.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();

			// set alarm for next download

			AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
			Intent alarmIntent = new Intent(service, WallpaperReceiver.class);
			alarmIntent.putExtra("com.example.gainos.INTENT_KEY_FIRST", false);
			int interval = lastIntent.getIntExtra("com.example.gainos.INTENT_KEY_INTERVAL", 3600000);

			// The fixed request code together with FLAG_UPDATE_CURRENT replaces any earlier alarm
			// instead of stacking another.
			PendingIntent pi = PendingIntent.getBroadcast(service, 123456, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The first fire comes one interval from now, for example 3600000 ms gives hourly
			// runs. Inexact timing lets the system batch wakeups.
			am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval, pi);

			int intervalSeconds = interval / 1000;
			logDebug("New alarm set, interval: " + intervalSeconds);
		}

		broadcastResult(result);
		if (result)
			GAServiceManager.getInstance().dispatch();

		cleanUp();
	}
}
