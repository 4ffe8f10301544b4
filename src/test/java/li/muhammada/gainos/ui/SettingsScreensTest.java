/*
 * Tests the settings, sources, purchase-preview and debug screens by building each activity and
 * clicking its preferences. The click helper idles the main looper after each click, so dialogs,
 * listeners and started activities are in place before assertions. The started helper uses
 * getNextStartedActivity, which removes each intent it returns, so consecutive calls read activity
 * starts in order. Billing outcomes are arranged through IabHelper's static setPrice,
 * grantNextPurchase and own calls before the screens act.
 */
package li.muhammada.gainos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.awt.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import li.muhammada.billing.iab.util.IabHelper;
import li.muhammada.billing.iab.util.IabResult;
import li.muhammada.billing.iab.util.Inventory;
import li.muhammada.billing.iab.util.OnQueryInventoryFinishedListener;
import li.muhammada.gainos.AppTestSupport;
import li.muhammada.gainos.R;
import li.muhammada.gainos.data.WallpaperStore;
import li.muhammada.gainos.util.AppConfig;
import li.muhammada.gainos.util.PurchaseChecker;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = AppTestSupport.freshApp();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Preference click(PreferenceActivity screen, String key) {
        Preference preference = screen.findPreference(key);
        preference.performClick(screen.getPreferenceScreen());
        idle();
        return preference;
    }

    private static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * The flag is read by AppConfig.init, so this must run before a screen that depends on debug
     * mode is built.
     */
    private static void debugBuild(Context context) {
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppConfig.init(context);
    }

    /**
     * The extras carry the title, SKU, preview address and purchase preference key that the screen
     * is opened with. Idling afterwards lets the price lookup answer before the caller checks the
     * screen.
     */
    private PreviewPurchaseScreen openPurchase(String sku) {
        Intent intent = new Intent(context, PreviewPurchaseScreen.class);
        intent.putExtra("INTENT_PARAM_TITLE", R.string._500px);
        intent.putExtra("INTENT_PARAM_SKU", sku);
        intent.putExtra("INTENT_PARAM_PREVIEW_URL", context.getString(R.string._500px_preview));
        intent.putExtra("INTENT_PARAM_PURCHASED_PREF", "PREF_PURCHASED_500PX");
        PreviewPurchaseScreen screen = Robolectric.buildActivity(PreviewPurchaseScreen.class, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void settingsItemsWork() throws Exception {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        AppTestSupport.storeWallpaper(context, "a.jpg", Color.RED);
        SettingsScreen screen = Robolectric.buildActivity(SettingsScreen.class).setup().get();
        assertEquals("Settings", screen.getActionBar().getTitle());

        // Clicking the checkbox flips the wifi-only default of true to false.
        click(screen, "PREF_ONLY_USE_WIFI");
        assertFalse(prefs.getBoolean("PREF_ONLY_USE_WIFI", true));

        // The interval starts at 1 hour. Choosing list item 0 sets 10 minutes, stored as 10 × 60 ×
        // 1000 = 600000 ms, and the summary follows.
        Preference interval = click(screen, "PREF_INTERVAL_MILLIS");
        assertEquals("1 hour", interval.getSummary());
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, -1);
        idle();
        assertEquals("10 minutes", interval.getSummary());
        assertEquals(600000, prefs.getInt("PREF_INTERVAL_MILLIS", 0));

        click(screen, "Support");
        // Support starts a wrapper intent, and the mail intent to check is carried in its
        // EXTRA_INTENT.
        Intent mail = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@muhammada.li", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("1.0 (1)", screen.findPreference("Version").getSummary());

        // Each started() call returns the activity started by the click just before it.
        click(screen, "Daydream");
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, started(screen).getAction());
        click(screen, "Rate");
        assertEquals("market://details?id=li.muhammada.gainos", started(screen).getDataString());
        // With this manufacturer and model reported, Rate switches to a different store link
        // scheme.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTT");
        click(screen, "Rate");
        assertEquals("amzn://apps/android?p=li.muhammada.gainos", started(screen).getDataString());
        click(screen, "Sources");
        assertEquals(SourcesScreen.class.getName(), started(screen).getComponent().getClassName());
        click(screen, "Legal");
        assertEquals(context.getString(R.string.legal_summary),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        // The debug entry is absent because this build is not marked debuggable.
        assertNull(screen.findPreference("Debug options"));

        // Clearing history empties the store, deletes the stored file and closes the screen.
        click(screen, "Clear history");
        assertTrue(WallpaperStore.instance.getEntries().isEmpty());
        assertFalse(context.getFileStreamPath("a.jpg").exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void debugBuildsOpenTheDebugOptions() {
        debugBuild(context);
        SettingsScreen screen = Robolectric.buildActivity(SettingsScreen.class).setup().get();
        click(screen, "Debug options");

        assertEquals(DebugPreferences.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void inactive500pxOpensPreviewAndPurchase() {
        SourcesScreen screen = Robolectric.buildActivity(SourcesScreen.class).setup().get();
        // Without a purchase the source is shown as inactive, the share slider is hidden and the
        // tag has no summary.
        assertEquals("Inactive", screen.findPreference("500px").getSummary());
        assertNull(screen.findPreference("PREF_PERCENTAGE_FLICKR"));
        assertEquals("", screen.getPreferenceScreen().findPreference("Tag").getSummary());

        click(screen, "500px");
        Intent purchase = started(screen);
        assertEquals(PreviewPurchaseScreen.class.getName(), purchase.getComponent().getClassName());
        // The purchase screen is opened with the SKU "500_px".
        assertEquals("500_px", purchase.getStringExtra("INTENT_PARAM_SKU"));

        click(screen, "Tag");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("ocean");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("ocean", prefs.getString("Tag", null));
        assertEquals("ocean", screen.findPreference("Tag").getSummary());
    }

    @Test
    public void premiumShowsTheFlickrShareSliderThatSaves() {
        prefs.edit().putBoolean("PREF_PURCHASED_500PX", true).commit();
        SourcesScreen screen = Robolectric.buildActivity(SourcesScreen.class).setup().get();
        assertEquals("Active", screen.findPreference("500px").getSummary());

        Preference share = click(screen, "PREF_PERCENTAGE_FLICKR");
        // The share starts at 50/50. Setting 30 saves 30 and shows the other source getting 100 −
        // 30 = 70%.
        assertEquals("Flickr 50%, 500px 50%", share.getSummary());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) shadowOf(dialog).getView()).setProgress(30);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(30, prefs.getInt("PREF_PERCENTAGE_FLICKR", 0));
        assertEquals("Flickr 30%, 500px 70%", share.getSummary());

        SettingsScreen settings = Robolectric.buildActivity(SettingsScreen.class).setup().get();
        // A newly built settings screen reads the saved share into its Sources summary.
        assertEquals("Flickr 30%, 500px 70%", settings.findPreference("Sources").getSummary());
    }

    @Test
    public void previewShowsThePriceAndBuyingIsAnsweredUnpaid() {
        // The price is arranged before the screen opens, so that its lookup finds it.
        IabHelper.setPrice("500_px", "EUR 1.99");
        PreviewPurchaseScreen screen = openPurchase("500_px");
        assertEquals("500px", screen.getActionBar().getTitle());
        assertEquals("EUR 1.99", ((TextView) screen.findViewById(R.id.price_textview_view)).getText().toString());
        // The spinner is hidden once price details have arrived.
        assertEquals(View.GONE, screen.findViewById(R.id.price_spinner).getVisibility());

        click(screen, "Preview images");
        assertEquals("https://500px.com/popular", started(screen).getDataString());

        // Without a granted purchase, Buy leaves the flag unset and the screen open.
        click(screen, "Buy");
        assertFalse(prefs.getBoolean("PREF_PURCHASED_500PX", false));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aSkuWithoutDetailsShowsNoPrice() {
        // A SKU with no details leaves the price empty, but the spinner is still hidden.
        PreviewPurchaseScreen screen = openPurchase("unpriced");
        assertEquals("", ((TextView) screen.findViewById(R.id.price_textview_view)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.price_spinner).getVisibility());
    }

    @Test
    public void aGrantedPurchaseSavesTheFlagAndCloses() {
        PreviewPurchaseScreen screen = openPurchase("500_px");
        // The purchase is granted before Buy, so the click completes it: the flag is saved, the
        // screen closes and the sources screen then shows the source as active.
        IabHelper.grantNextPurchase();
        click(screen, "Buy");

        assertTrue(prefs.getBoolean("PREF_PURCHASED_500PX", false));
        assertTrue(screen.isFinishing());
        SourcesScreen sources = Robolectric.buildActivity(SourcesScreen.class).setup().get();
        assertEquals("Active", sources.findPreference("500px").getSummary());
    }

    @Test
    public void debugOptionsPretendUseDeviantArtAndConsume() {
        debugBuild(context);
        DebugPreferences screen = Robolectric.buildActivity(DebugPreferences.class).setup().get();
        // In a debug build the pretend option grants premium access, and the DeviantArt option
        // enables that source in AppConfig.
        click(screen, "Pretend to own 500px");
        assertTrue(PurchaseChecker.hasPremiumAccess(context));
        click(screen, "Use DeviantArt");
        assertTrue(AppConfig.isDeviantArtEnabled());

        // The SKU is owned first so that Consume has something to remove.
        IabHelper.own("500_px");
        click(screen, "Consume upgrade");
        // A one-element array lets the anonymous listener hand the inventory back to the test
        // method.
        final Inventory[] owned = new Inventory[1];
        new IabHelper(context, null).queryInventoryAsync(false, java.util.Arrays.asList("500_px"),
                new OnQueryInventoryFinishedListener() {
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        owned[0] = inventory;
                    }
                });
        // The inventory query answers asynchronously, so the looper is drained before the owned
        // purchase is checked to be gone.
        idle();
        assertNull(owned[0].getPurchase("500_px"));
    }
}
