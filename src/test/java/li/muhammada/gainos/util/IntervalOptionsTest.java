package li.muhammada.gainos.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import li.muhammada.gainos.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class IntervalOptionsTest {
    @Test
    public void millisClampToTheEndsAndRoundToTheNearerOption() {
        IntervalOptions options = new IntervalOptions(AppTestSupport.freshApp());

        assertEquals(0, options.getIndexForMillis(1000));
        assertEquals(11, options.getIndexForMillis(Integer.MAX_VALUE));
        assertEquals(1, options.getIndexForMillis(20 * 60 * 1000));
        assertEquals(2, options.getIndexForMillis(25 * 60 * 1000));
        assertEquals("1 hour", options.getLabels()[options.getIndexForMillis(3600000)]);
    }

    @Test
    public void debugBuildsOfferTheShortIntervalsFirst() {
        Context context = AppTestSupport.freshApp();
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppConfig.init(context);
        IntervalOptions options = new IntervalOptions(context);

        assertEquals("10 seconds", options.getLabels()[0]);
        assertEquals(10000, options.getIntervalAt(0));
        assertEquals(16, options.getLabels().length);
    }
}
