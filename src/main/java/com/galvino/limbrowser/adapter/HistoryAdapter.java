/*
 * Shows history entries as rows of title and URL from a list the caller supplies. A tap on a row
 * or on its delete icon goes to the matching listener, with the holder's position at the time of
 * the tap. Both listeners must be set before any row can be tapped, because the click handlers
 * call them directly. The adapter never changes the list itself, so a caller that removes an entry
 * must update the list and notify the adapter.
 */
package com.galvino.limbrowser.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvino.limbrowser.R;
import com.galvino.limbrowser.listener.OnItemChildClickListener;
import com.galvino.limbrowser.listener.OnItemClickListener;
import com.galvino.limbrowser.model.History;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private final List<History> histories;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public HistoryAdapter(List<History> histories) {
        this.histories = histories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
        // The position is resolved at tap time because holders are recycled across rows.
        holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, holder.getAdapterPosition()));
        holder.delete.setOnClickListener(v -> onItemChildClickListener.onItemChildClick(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        History history = histories.get(position);
        holder.title.setText(history.title);
        holder.url.setText(history.url);
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Holds the three child views, found once when the row layout is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView url;
        final View delete;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            url = itemView.findViewById(R.id.tv_url);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
