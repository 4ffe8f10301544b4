package com.b.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Replacement for the seek-bar preference library, which no registry serves. A click shows a
 * seek bar from 0 to 100; an accepted value is persisted as an int under the key, kept in a and
 * shown through a().
 */
public class e extends DialogPreference {
    /** The current value. */
    protected int a;
    private SeekBar seekBar;

    public e(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The summary shown for the current value. */
    protected String a() {
        return String.valueOf(a);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray values, int index) {
        return values.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        a = restorePersistedValue ? getPersistedInt(a) : (Integer) defaultValue;
        setSummary(a());
    }

    @Override
    protected View onCreateDialogView() {
        seekBar = new SeekBar(getContext());
        seekBar.setMax(100);
        seekBar.setProgress(a);
        return seekBar;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        int value = seekBar.getProgress();
        if (positiveResult && callChangeListener(value)) {
            a = value;
            persistInt(value);
            setSummary(a());
        }
    }
}
