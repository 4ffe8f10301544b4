/*
 * Drives the wallpaper receiver and the download service under Robolectric against a local feed
 * server that is started fresh for each test and stopped afterwards. It checks when an alarm
 * broadcast leads to a download-service start, and what a finished run or two overlapping runs
 * leave behind. The broadcast helper delivers the intent, drains the main looper so the receiver
 * actually runs, then reports any service start the receiver asked for. A null result means the
 * receiver declined.
 */
package li.muhammada.gainos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import imagefeeds.FeedServer;
import li.muhammada.gainos.data.WallpaperDownloadService;
import li.muhammada.gainos.data.WallpaperReceiver;
import li.muhammada.gainos.data.WallpaperStore;

@RunWith(RobolectricTestRunner.class)
public class ScheduledChangeTest {
    private Context context;
    private FeedServer feeds;

    @Before
    public void setUp() throws Exception {
        context = AppTestSupport.freshApp();
        feeds = AppTestSupport.startFeeds(context, "sunset-beach.jpg");
    }

    @After
    public void tearDown() {
        feeds.stop();
    }

    /**
     * peekNextStartedService does not remove the entry it reports, so once a start is recorded,
     * later calls would see it too. The gating test expects a start only at its last step.
     */
    private Intent broadcast(boolean first) {
        Intent intent = new Intent(context, WallpaperReceiver.class);
        intent.putExtra("com.example.gainos.INTENT_KEY_FIRST", first);
        context.sendBroadcast(intent);
        // Without draining the looper the broadcast would still be queued and the peek would
        // always find nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
    }

    @Test
    public void alarmOnWifiChangesTheWallpaper() {
        MainActivity.setServiceStarted(true, context);
        AppTestSupport.network(context, ConnectivityManager.TYPE_WIFI);
        // The broadcast only records a service start. runDownloadService is called next so the
        // download really happens before the checks.
        broadcast(false);
        AppTestSupport.runDownloadService(context);

        assertEquals(1, WallpaperStore.instance.getEntries().size());
        assertNull(ShadowToast.getLatestToast());
        // The lookup defaults to true, so a missing key fails the check just as a download left
        // marked as running would.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_DOWNLOADING", true));
    }

    @Test
    public void alarmIsGatedByServiceStartedConnectivityAndWifiOnly() {
        // The gates are tried in order. The service is not started yet, then it is started but
        // only mobile data is available with the wifi-only default, then there is no network on a
        // first run. Each of these yields no service start.
        AppTestSupport.network(context, ConnectivityManager.TYPE_WIFI);
        assertNull(broadcast(false));

        MainActivity.setServiceStarted(true, context);
        AppTestSupport.network(context, ConnectivityManager.TYPE_MOBILE);
        assertNull(broadcast(false));

        // Network type -1 stands for no connection. With the first flag set, the receiver must
        // also show the no-internet toast.
        AppTestSupport.network(context, -1);
        assertNull(broadcast(true));
        assertEquals(context.getString(R.string.no_internet_found), ShadowToast.getTextOfLatestToast());

        AppTestSupport.network(context, ConnectivityManager.TYPE_MOBILE);
        // commit() writes synchronously, so the receiver reads the new wifi-only value on the very
        // next broadcast.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREF_ONLY_USE_WIFI", false).commit();
        // 3600000 ms is 60 × 60 × 1000, one hour, and it is passed on to the service as the
        // interval extra.
        assertEquals(3600000, broadcast(false).getIntExtra("com.example.gainos.INTENT_KEY_INTERVAL", 0));
    }

    @Test
    public void anAlarmDuringTheFirstDownloadLeavesThatRunItsToastWakeLockAndService() {
        // A one-element array lets the anonymous receiver increment a counter captured from the
        // enclosing method.
        int[] finished = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                finished[0]++;
            }
        }, new IntentFilter("com.example.gainos.INTENT_UPDATE_CAROUSEL"));
        Intent first = new Intent(context, WallpaperDownloadService.class).putExtra("com.example.gainos.INTENT_KEY_FIRST", true);
        ServiceController<WallpaperDownloadService> service =
                Robolectric.buildService(WallpaperDownloadService.class, first).create().startCommand(0, 1);
        // The first start's wake lock is taken before the second start command can create a newer
        // one.
        PowerManager.WakeLock firstLock = ShadowPowerManager.getLatestWakeLock();
        // The second start command has no first flag and start id 2, and arrives while the first
        // download is still in progress.
        service.withIntent(new Intent(context, WallpaperDownloadService.class)).startCommand(0, 2);
        // Each finished run sends one carousel update, so a count of 2 means both runs have ended.
        AppTestSupport.await(() -> finished[0] == 2);

        assertEquals(context.getString(R.string.changing_wallpaper), ShadowToast.getTextOfLatestToast());
        assertFalse(firstLock.isHeld());
        // The service must stop itself with the latest start id, 2, and not with the first run's
        // id.
        assertEquals(2, shadowOf(service.get()).getStopSelfId());
    }
}
