/*
 * Builds an ordered list of interval options, each a localized label mapped to a number of
 * milliseconds, and converts between list positions, labels and a stored millisecond preference.
 * The map is filled once in the constructor in ascending order. Four shorter entries come first
 * only when AppConfig.debug is set, so positions differ between debug and release builds.
 * Positions from getLabels line up with getIntervalAt, and getIndexForMillis relies on the
 * ascending order to snap any value to the nearest option.
 */
package li.muhammada.gainos.util;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.LinkedHashMap;

import li.muhammada.gainos.R;

public class IntervalOptions {
    /**
     * A raw map from label String to Integer milliseconds; insertion order is what every
     * position-based method relies on.
     */
    private LinkedHashMap intervals;
    private Context context;

    public IntervalOptions(Context context) {
        this.context = context;
        populateIntervals();
    }

    private void populateIntervals() {
        intervals = new LinkedHashMap();

        // AppConfig.init must have run before this, or these entries are left out.
        if (AppConfig.debug) {
            intervals.put(getResources().getString(R.string.ten_seconds_label), 10 * 1000);
            intervals.put(getResources().getString(R.string.fifteen_seconds_label), 15 * 1000);
            intervals.put(getResources().getString(R.string.twenty_seconds_label), 20 * 1000);

            intervals.put(getResources().getString(R.string.one_minute_label), 60 * 1000);
        }

        intervals.put(getResources().getString(R.string.ten_minutes_label), 10 * 60 * 1000);
        intervals.put(getResources().getString(R.string.fifteen_minutes_label), 15 * 60 * 1000);
        intervals.put(getResources().getString(R.string.thirty_minutes_label), 30 * 60 * 1000);

        intervals.put(getResources().getString(R.string.one_hour_label), 60 * 60 * 1000);
        intervals.put(getResources().getString(R.string.two_hours_label), 2 * 60 * 60 * 1000);
        intervals.put(getResources().getString(R.string.three_hours_label), 3 * 60 * 60 * 1000);
        intervals.put(getResources().getString(R.string.six_hours_label), 6 * 60 * 60 * 1000);
        intervals.put(getResources().getString(R.string.eight_hours_label), 8 * 60 * 60 * 1000);
        intervals.put(getResources().getString(R.string.twelve_hours_label), 12 * 60 * 60 * 1000);

        intervals.put(getResources().getString(R.string.one_day_label), 24 * 60 * 60 * 1000);
        intervals.put(getResources().getString(R.string.two_days_label), 2 * 24 * 60 * 60 * 1000);

        // The largest value, 604,800,000 ms, still fits in an int.
        intervals.put(getResources().getString(R.string.one_week_label), 7 * 24 * 60 * 60 * 1000);
    }

    private Resources getResources() {
        return context.getResources();
    }

    public int getIntervalAt(int position) {
        // Copies the values to an array on each call, and a position out of range throws
        // ArrayIndexOutOfBoundsException.
        return (Integer) intervals.values().toArray()[position];
    }

    public String[] getLabels() {
        String[] result = new String[intervals.size()];

        intervals.keySet().toArray(result);

        return result;
    }

    public int getIndexForMillis(int millis) {
        Integer[] values = new Integer[intervals.size()];
        intervals.values().toArray(values);

        // Values below the first option or above the last are clamped to the two ends.
        if (millis <= values[0])
            return 0;
        else if (millis >= values[values.length - 1])
            return values.length - 1;

        for (int i = 0; i <= values.length - 2; i++) {
            if (millis == values[i])
                return i;
            else if (millis == values[i + 1])
                return i + 1;
            else if (millis > values[i] && millis < values[i + 1]) {
                // Pick the nearer of the two neighbouring options
                int prev = values[i];
                int next = values[i + 1];

                // Gives the fraction of the way from prev to next, and rounding picks the nearer
                // option, with an exact halfway going to next. For example, in a release build 20
                // minutes lies between 900,000 and 1,800,000, giving 300,000/900,000 ≈ 0.33, which
                // rounds to 0 and returns the 15-minute index.
                float ratioBetween = (float) (millis - prev) / (next - prev);

                return i + Math.round(ratioBetween);
            }
        }

        // Logs the value and falls back to the first option when no pair matched.
        AppConfig.logError("Could not convert millisecond value to time string: " + millis);

        return 0;
    }

    public String getSelectedLabel() {
        // Defaults to one hour when no value is stored, and because the index is snapped, a stored
        // value that is not in the list shows the nearest option's label.
        int millis = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "PREF_INTERVAL_MILLIS", 60 * 60 * 1000);

        int index = getIndexForMillis(millis);

        return (String) intervals.keySet().toArray()[index];
    }
}
