package li.muhammada.gainos.data;

import static li.muhammada.gainos.util.AppConfig.logDebug;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;

import li.muhammada.gainos.R;
import li.muhammada.gainos.source.ImageSource;
import li.muhammada.gainos.source.SourceChooser;
import li.muhammada.gainos.util.AppConfig;

/**
 * Service that holds a partial wake lock while its WallpaperDownloadTasks run, and stops itself
 * when the task of its latest start finishes.
 */
public class WallpaperDownloadService extends Service {

	final boolean isCancelled() {

		logDebug("Service.isCancelled(): " + cancelled);
		return cancelled;
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	// Variables
	PowerManager.WakeLock wakeLock;
	private boolean cancelled;
	ImageSource downloader = null;

	@Override
	public void onDestroy() {

		logDebug("onDestroy()");
		// Read by the task in onPostExecute to skip the first-run toasts and alarm once the
		// service is being destroyed.
		this.cancelled = true;
		if (downloader != null)
			downloader.setCancelled(true);
		super.onDestroy();
	}

	@SuppressLint("Wakelock")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A receiver-less start still needs these singletons, because the task reads
		// SourceChooser.instance and the store.
		AppConfig.init(this);
		WallpaperStore.init(this);
		SourceChooser.initialize(this);

		cancelled = false;

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// One counted lock for all running tasks, so a later start does not lose an earlier hold.
		if (wakeLock == null)
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getString(R.string.service_name));
		// Released in WallpaperDownloadTask.cleanUp, whatever the result or cancellation.
		wakeLock.acquire();

		AsyncTask<Void, Void, Boolean> task = new WallpaperDownloadTask(this, intent, startId);
		task.execute();

		// A killed download is not redelivered, and the alarm triggers the next one.
		return START_NOT_STICKY;
	}
}
