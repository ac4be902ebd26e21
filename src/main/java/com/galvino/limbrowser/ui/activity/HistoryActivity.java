/*
 * Lists the browsing history loaded from the database. Tapping an entry returns its URL to the
 * caller and closes the screen, a row's child view deletes that one entry, and a button deletes
 * all entries after a confirmation dialog. The list loaded in initData is indexed by adapter
 * position, and each change to it is paired with a database delete and an adapter notification.
 */
package com.galvino.limbrowser.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.galvino.limbrowser.R;
import com.galvino.limbrowser.adapter.HistoryAdapter;
import com.galvino.limbrowser.db.HistoryDao;
import com.galvino.limbrowser.listener.OnItemChildClickListener;
import com.galvino.limbrowser.listener.OnItemClickListener;
import com.galvino.limbrowser.model.History;
import com.galvino.limbrowser.ui.widget.DialogBuilder;
import com.galvino.limbrowser.ui.widget.DividerItemDecoration;

import java.util.List;

public class HistoryActivity extends BaseActivity implements OnItemClickListener, OnItemChildClickListener {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private Button deleteAllButton;
    private HistoryAdapter historyAdapter;
    private List<History> histories;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rv_history);
        deleteAllButton = findViewById(R.id.btn_delete_all);
    }

    @Override
    protected void initListeners() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果没有历史记录，不进行下一步
                if (histories.size() > 0) {
                    // 首先弹出确认对话框进行二次确认
                    new DialogBuilder(HistoryActivity.this).setMessage("确定要删除所有历史记录吗？")
                            .setPositiveButton("删吧", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The in-memory list, the table and the adapter are all
                                    // emptied so the screen matches the database;
                                    // notifyDataSetChanged redraws every row at once.
                                    histories.clear();
                                    HistoryDao.getInstance(HistoryActivity.this).deleteAll();
                                    historyAdapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("手抖了", null).show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        toolbar.setTitle(R.string.history);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        histories = HistoryDao.getInstance(this).queryAll();

        historyAdapter = new HistoryAdapter(histories);

        historyAdapter.setOnItemClickListener(this);
        historyAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(historyAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen without setting a result.
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onItemClick(View v, int position) {
        History history = histories.get(position);
        Intent intent = new Intent();
        intent.putExtra("url", history.url);
        // Result code 0 carries the chosen URL under "url", the same pattern BookmarkActivity
        // uses.
        setResult(0, intent);
        finish();
    }

    @Override
    public void onItemChildClick(View v, int position) {
        // 删除单个历史记录
        HistoryDao.getInstance(this).delete(histories.get(position).id);
        histories.remove(position);
        historyAdapter.notifyItemRemoved(position);
    }
}
