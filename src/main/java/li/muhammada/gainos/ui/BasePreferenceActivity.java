/*
 * Preference screen base that sets the screen title from a subclass hook and slides activities in
 * and out. Subclasses override getTitleResId to supply a title. They override the two
 * shouldAnimate hooks to turn a slide off. By default the title is left unchanged and both slides
 * play.
 */
package li.muhammada.gainos.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import li.muhammada.gainos.R;

public class BasePreferenceActivity extends PreferenceActivity {
    @SuppressWarnings("deprecation")
    private void setLegacyTitle() {
        // A null resource id leaves the default title untouched.
        Integer title = getTitleResId();
        if (title != null) {
            setTitle(title);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setActionBarTitle() {
        Integer title = getTitleResId();
        if (title != null) {
            getActionBar().setTitle(title);
        }
    }

    /**
     * Returning null, as this default does, makes onCreate skip setting any title.
     */
    protected Integer getTitleResId() {
        return null;
    }

    protected boolean shouldAnimateStart() {
        return true;
    }

    protected boolean shouldAnimateFinish() {
        return true;
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow finish directly to replace the default exit
        // animation.
        super.finish();
        if (shouldAnimateFinish()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show the title of this screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setActionBarTitle();
        } else {
            setLegacyTitle();
        }
    }

    @Override
    public void startActivity(final Intent intent) {
        // As in finish, the transition applies to the activity that was just started, so it must
        // come right after the start call.
        super.startActivity(intent);
        if (shouldAnimateStart()) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
