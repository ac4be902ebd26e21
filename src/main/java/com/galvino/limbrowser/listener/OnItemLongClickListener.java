/*
 * Callback for a long press on a list row; the returned flag becomes the view's long-click result.
 */
package com.galvino.limbrowser.listener;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View v, int position);
}
