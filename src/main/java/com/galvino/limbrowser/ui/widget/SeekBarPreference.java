/*
 * Preference row with a seek bar for a percentage, mapping bar progress 0 to 150 onto values 50 to
 * 200. The value is restored from storage or the XML default when the preference attaches, and is
 * shown when the row binds. It is saved only for changes the user makes that the change listener
 * accepts.
 */
package com.galvino.limbrowser.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.galvino.limbrowser.R;

// 字体大小，百分比
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private static final int MIN = 50;
    private static final int RANGE = 150;
    private int value;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.pref_seek_bar);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        SeekBar seekBar = view.findViewById(R.id.seek_bar);
        seekBar.setMax(RANGE);
        // For example, a stored 100 sets progress 50 on a bar of 150 steps.
        seekBar.setProgress(value - MIN);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 100);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int newValue = progress + MIN;
        // Progress set from code, such as setProgress in onBindView, arrives with fromUser false
        // and is not saved.
        if (fromUser && callChangeListener(newValue)) {
            value = newValue;
            persistInt(newValue);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
