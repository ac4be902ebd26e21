/*
 * Callback for a tap on a whole list row, given its adapter position.
 */
package com.galvino.limbrowser.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
