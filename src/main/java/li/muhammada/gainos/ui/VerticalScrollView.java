/*
 * Adds up horizontal and vertical finger travel over a gesture and stops intercepting once the
 * horizontal total is the larger, leaving sideways swipes to child views.
 */
package li.muhammada.gainos.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view with nested touch support for elements that are scrolled horizontally (swiped)
 */
public class VerticalScrollView extends ScrollView {
    private float totalDeltaX = 0f;
    private float totalDeltaY = 0f;
    private float lastX;
    private float lastY;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets both totals and the last position.
                totalDeltaX = 0f;
                totalDeltaY = 0f;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Absolute steps are summed, so back-and-forth motion still counts in full.
                totalDeltaX += Math.abs(x - lastX);
                totalDeltaY += Math.abs(y - lastY);
                lastX = x;
                lastY = y;

                // Example: a down at (0,0) and a move to (10,3) give totals 10 and 3, so the event
                // is not intercepted and the child sees the swipe. A tie goes on to the scroll
                // view.
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
        }
        // non-horizontal touch events are handled by the scroll view
        return super.onInterceptTouchEvent(event);
    }
}
