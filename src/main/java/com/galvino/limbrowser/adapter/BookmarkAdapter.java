/*
 * Displays bookmark rows in a RecyclerView backed by the caller's own list, which the adapter
 * reorders in place when rows are dragged. Taps, long presses, the more button and touches on the
 * drag handle are passed to listeners set after construction. Each of these carries the holder's
 * current adapter position. The edit-mode flag only changes how a row is bound: it hides the more
 * button and slides the drag handle into view. Because the flag is read at bind time, callers must
 * refresh the rows themselves after toggling it.
 */
package com.galvino.limbrowser.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvino.limbrowser.R;
import com.galvino.limbrowser.listener.OnItemChildClickListener;
import com.galvino.limbrowser.listener.OnItemClickListener;
import com.galvino.limbrowser.listener.OnItemLongClickListener;
import com.galvino.limbrowser.listener.OnStartDragListener;
import com.galvino.limbrowser.model.Bookmark;
import com.galvino.limbrowser.util.DisplayUtils;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {
    /**
     * This is the same list object the caller passed. moveItem reorders it, and getBookmarks hands
     * it back so the new order can be saved.
     */
    private final List<Bookmark> bookmarks;
    private boolean editMode;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnStartDragListener onStartDragListener;

    public BookmarkAdapter(List<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark, parent, false));
        // The position is read when the tap happens, not captured at creation, because one holder
        // is reused for many rows and rows shift after moves.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> onItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition()));
        holder.more.setOnClickListener(v -> onItemChildClickListener.onItemChildClick(v, holder.getAdapterPosition()));
        // Returning false leaves the touch unconsumed. A drag is requested only on the first
        // finger-down, not on later move events.
        holder.drag.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                onStartDragListener.onStartDrag(holder);
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Bookmark bookmark = bookmarks.get(position);
        holder.title.setText(bookmark.title);
        holder.url.setText(bookmark.url);
        holder.more.setVisibility(editMode ? View.GONE : View.VISIBLE);
        // Outside edit mode the handle is shifted 48dp toward the end of the row; at density 2.0
        // that is 96 pixels.
        holder.drag.setTranslationX(editMode ? 0 : DisplayUtils.dp2px(holder.itemView.getContext(), 48));
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    /**
     * Removing and then inserting at the target index shifts the rows in between. For example,
     * moving from 1 to 3 in [a,b,c,d] removes b to give [a,c,d], then inserts it to give
     * [a,c,d,b].
     */
    public void moveItem(int from, int to) {
        bookmarks.add(to, bookmarks.remove(from));
        notifyItemMoved(from, to);
    }

    public List<Bookmark> getBookmarks() {
        return bookmarks;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * The adapter is not notified here, so visible rows keep their old layout until they are
     * rebound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setOnStartDragListener(OnStartDragListener onStartDragListener) {
        this.onStartDragListener = onStartDragListener;
    }

    /**
     * Looks up the row's child views once per inflated layout so that binding does not repeat the
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView url;
        final View more;
        final View drag;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            url = itemView.findViewById(R.id.tv_url);
            more = itemView.findViewById(R.id.iv_more);
            drag = itemView.findViewById(R.id.iv_drag);
        }
    }
}
