/*
 * Lets the user reorder bookmark rows vertically through ItemTouchHelper, applying each step to
 * the adapter's list and writing the final order to the database when the row is released. Swiping
 * is turned off, and a drag begins only when the adapter's drag handle asks for one.
 */
package com.galvino.limbrowser.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.galvino.limbrowser.db.BookmarkDao;

public class BookmarkTouchCallback extends ItemTouchHelper.Callback {
    private final BookmarkAdapter adapter;

    public BookmarkTouchCallback(BookmarkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero swipe flags mean onSwiped is never reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    // 松手后保存一次排序
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The order is saved once per gesture rather than on every onMove step, so a long drag
        // writes the order a single time.
        BookmarkDao.getInstance(recyclerView.getContext()).updateOrder(adapter.getBookmarks());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    // 长按用于切换编辑状态，拖动只从拖动栏开始
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
