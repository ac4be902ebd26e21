/*
 * Callback for a tap on a child view inside a list row, given that row's adapter position.
 */
package com.galvino.limbrowser.listener;

import android.view.View;

public interface OnItemChildClickListener {
    void onItemChildClick(View v, int position);
}
