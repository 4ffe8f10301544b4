/*
 * Decides whether premium features are unlocked and classifies billing results. hasPremiumAccess
 * checks three things in order: a preference override, then a fixed offer date before which
 * everyone has access, and finally a stored purchase flag. hasPremiumAccess2 only delegates to it.
 */
package li.muhammada.gainos.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import li.muhammada.billing.iab.util.IabResult;
import li.muhammada.gainos.R;

public class PurchaseChecker {
	public static boolean hasPremiumAccess(Context context) {
		// The override preference is read in every build type, not only when AppConfig.debug is
		// set.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		// Debug setting that pretends the purchase was made
		if (preferences.getBoolean(
				context.getString(R.string.debug_pretend_own_500px), false))
			return true;

		// Locale.US makes the fixed dd-MM-yyyy string parse the same way whatever the device
		// locale is.
		SimpleDateFormat offerDateFormat = new SimpleDateFormat("dd-MM-yyyy",
				Locale.US);

		try {
			Date offerDate = offerDateFormat.parse("01-10-2014");

			Date today = new Date();

			// Everyone has access before the offer date
			if (today.before(offerDate))
				return true;
		} catch (ParseException e) {
			// A parse failure is only logged, and the check falls through to the purchase flag, so
			// nobody gets the pre-offer access.
			AppConfig.logError("Couldn't parse offer date", e);
		}

		// Defaults to false when the purchase flag was never stored.
		return preferences.getBoolean("PREF_PURCHASED_500PX", false);
	}

	/**
	 * A null result does not count as an error, while any response code other than 1 or 2 does.
	 */
	public static boolean isErrorResponse(IabResult result) {
		if (result != null) {
			int resultCode = result.getResponse();

			if (resultCode != 1 && resultCode != 2)
				return true;
		}

		return false;
	}

	public static boolean hasPremiumAccess2(Context context) {
		return hasPremiumAccess(context);
	}
}
