/*
 * Makes ColorStateList tints, either from a color resource looked up through ContextCompat or from
 * a single color used for every state.
 */
package com.galvino.limbrowser.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;

public class TintUtils {
    public static ColorStateList fromResource(Context context, int colorId) {
        return ContextCompat.getColorStateList(context, colorId);
    }

    public static ColorStateList fromColor(int color) {
        return ColorStateList.valueOf(color);
    }
}
