/*
 * Formats percentage summaries through a static helper that the settings screens also call
 * directly.
 */
package li.muhammada.gainos.ui;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

import li.muhammada.gainos.R;

/**
 * Seek bar preference whose summary shows the chosen percentage and its remainder.
 */
public class FrequencySeekBarPreference extends com.b.a.e {

    public FrequencySeekBarPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public static String formatSummary(Context context, int value) {
        String summaryFormat = context.getString(R.string.frequency_summary);
        // For a value of 30 the format string receives 30 and 70; Locale.US keeps the digits ASCII
        // whatever the device locale.
        return String.format(Locale.US, summaryFormat, value, 100 -value);
    }

    @Override
    protected String a() {
        // Passes the inherited field a through the same formatter.
        return formatSummary(getContext(), a);
    }
}
