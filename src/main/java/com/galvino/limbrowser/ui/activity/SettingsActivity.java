/*
 * Shows the settings fragment under a toolbar with an up arrow. Any options item, the up arrow
 * included, just finishes the screen, so the caller gets no result data from it.
 */
package com.galvino.limbrowser.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.galvino.limbrowser.R;
import com.galvino.limbrowser.ui.settings.SettingsFragment;

public class SettingsActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void bindViews() {
        toolbar = findViewById(R.id.toolbar);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        toolbar.setTitle(R.string.settings);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
