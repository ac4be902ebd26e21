/*
 * Sets up the app's shared state once per process. It writes the XML defaults into preferences
 * before wrapping them in Settings, creates the database helper, and turns on ad blocking if the
 * saved setting asks for it. Activities and DAOs reach the same Settings and DbHelper through this
 * Application.
 */
package com.galvino.limbrowser.global;

import android.app.Application;
import android.preference.PreferenceManager;

import com.galvino.limbrowser.R;
import com.galvino.limbrowser.db.DbHelper;

public class LimApp extends Application {
    private Settings settings;
    private DbHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // 默认值来自设置界面的 XML
        PreferenceManager.setDefaultValues(this, R.xml.pref_setting, false);
        settings = new Settings(PreferenceManager.getDefaultSharedPreferences(this));
        dbHelper = new DbHelper(this);
        if (settings.isRemoveAd()) {
            AdBlocker.getInstance().enable(this);
        }
    }

    public Settings getSettings() {
        return settings;
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }
}
