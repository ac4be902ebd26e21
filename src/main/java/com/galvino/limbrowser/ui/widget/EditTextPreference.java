/*
 * Platform text-entry preference, subclassed with only the constructor used when inflating from
 * XML.
 */
package com.galvino.limbrowser.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class EditTextPreference extends android.preference.EditTextPreference {
    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
