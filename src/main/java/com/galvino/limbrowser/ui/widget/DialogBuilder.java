/*
 * Support-library AlertDialog builder that adds no behavior of its own.
 */
package com.galvino.limbrowser.ui.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class DialogBuilder extends AlertDialog.Builder {
    public DialogBuilder(Context context) {
        super(context);
    }
}
