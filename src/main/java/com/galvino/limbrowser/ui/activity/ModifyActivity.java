/*
 * Edits one bookmark's title and URL, prefilled from the launching intent. Leaving the screen
 * saves both fields to the database and reports the bookmark id as the result code, which
 * BookmarkActivity uses to reload that row.
 */
package com.galvino.limbrowser.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import com.galvino.limbrowser.R;
import com.galvino.limbrowser.db.BookmarkDao;

public class ModifyActivity extends BaseActivity {
    private Toolbar toolbar;
    private EditText titleEdit;
    private EditText urlEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify;
    }

    @Override
    protected void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        titleEdit = findViewById(R.id.et_title);
        urlEdit = findViewById(R.id.et_url);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onBackPressed() {
        // -1 means no "tag" extra was given, so nothing is saved and no result is set.
        int tag = getIntent().getIntExtra("tag", -1);
        if (tag != -1) {
            BookmarkDao.getInstance(this).update(tag, titleEdit.getText().toString(), urlEdit.getText().toString());
            setResult(tag, null);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    protected void initData() {
        toolbar.setTitle(R.string.modify_bookmark);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        titleEdit.setText(title);
        // Puts the cursor after the last character. The "title" extra must be present, or length()
        // fails on null.
        titleEdit.setSelection(title.length());
        urlEdit.setText(intent.getStringExtra("url"));
    }
}
