/*
 * Builds a focusable popup with one text row per item, each with an optional start icon from a
 * parallel array. When a row is tapped, the popup is dismissed and the tapped index is reported to
 * a listener. Context, items and listener must be set before build, which uses them without
 * checks. Icons may be null, but when given, the array needs an entry for every item.
 */
package com.galvino.limbrowser.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvino.limbrowser.util.DisplayUtils;

public class PopupMenuBuilder {
    private Context context;
    private String[] items;
    private int[] icons;
    private OnMenuItemClickListener listener;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int i);
    }

    public PopupMenuBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public PopupMenuBuilder setItems(String[] items, int[] icons) {
        this.items = items;
        this.icons = icons;
        return this;
    }

    public PopupMenuBuilder setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    // The content view is measured, so callers can read its height before showing it.
    public PopupWindow build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        int padding = DisplayUtils.dp2px(context, 16);
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setTextColor(Color.BLACK);
            // End padding is doubled so labels keep room after the text. At 16dp and density 2.0
            // that is 32 px on three sides and 64 px at the end.
            item.setPadding(padding, padding, padding * 2, padding);
            if (icons != null) {
                item.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            }
            item.setOnClickListener(v -> {
                // Dismissed first so the popup is already gone when the listener runs.
                window.dismiss();
                listener.onMenuItemClick(index);
            });
            layout.addView(item);
        }
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return window;
    }
}
