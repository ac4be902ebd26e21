/*
 * Hosts the browser's single web view and address bar, and starts the bookmark, history,
 * clear-data and settings screens. Text submitted in the address bar is either opened as a URL or
 * appended to the configured search prefix. Screens started for a result can send back a URL to
 * load. Settings are applied to the web view at start and again whenever a local broadcast
 * announces a settings or user-agent change. The receiver is registered in initListeners and
 * removed in onDestroy.
 */
package com.galvino.limbrowser.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvino.limbrowser.R;
import com.galvino.limbrowser.db.BookmarkDao;
import com.galvino.limbrowser.global.LimApp;
import com.galvino.limbrowser.global.Settings;
import com.galvino.limbrowser.ui.widget.LimWebView;

public class MainActivity extends BaseActivity implements TextView.OnEditorActionListener {
    private static final String DEFAULT_INDEX = "https://www.baidu.com/";
    private Toolbar toolbar;
    private EditText urlEdit;
    private LimWebView webView;
    /**
     * This is the same Settings object the Application holds. It reads preferences live, so
     * applying it again picks up new values.
     */
    private Settings settings;

    // 设置有更改时重新应用到网页
    private final BroadcastReceiver settingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both broadcast actions lead to the same full reapply, since applySettings sets every
            // option at once.
            webView.applySettings(settings);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        urlEdit = findViewById(R.id.et_url);
        webView = findViewById(R.id.web_view);
    }

    @Override
    protected void initListeners() {
        urlEdit.setOnEditorActionListener(this);
        IntentFilter filter = new IntentFilter("com.galvino.limbrowser.setting_update");
        filter.addAction("com.galvino.limbrowser.ua_update");
        LocalBroadcastManager.getInstance(this).registerReceiver(settingReceiver, filter);
    }

    @Override
    protected void initData() {
        setSupportActionBar(toolbar);
        settings = ((LimApp) getApplication()).getSettings();
        webView.applySettings(settings);
        // 桌面快捷方式带来的网址优先，其次是自定义主页
        Uri data = getIntent().getData();
        String index = settings.getCustomIndex();
        load(data != null ? data.toString() : TextUtils.isEmpty(index) ? DEFAULT_INDEX : index);
    }

    private void load(String url) {
        // Keeps the address bar showing the address that was requested; nothing else in this class
        // rewrites it after a page loads.
        urlEdit.setText(url);
        webView.loadUrl(url);
    }

    // 输入的是网址就打开，否则用搜索引擎搜索
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 回车键的按下和抬起都会到这里，只在按下时打开
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            // Returning true also consumes the key-up, so the editor takes no further action on
            // it.
            return true;
        }
        String text = urlEdit.getText().toString().trim();
        // For example, a.example matches WEB_URL and guessUrl completes it with a scheme. By
        // contrast, how to cook fails the match and is encoded to how%20to%20cook after the search
        // prefix.
        if (Patterns.WEB_URL.matcher(text).matches()) {
            load(URLUtil.guessUrl(text));
        } else {
            load(settings.getSearchUrl() + Uri.encode(text));
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_bookmark:
                // Uses the page title when there is one and falls back to the URL, so the bookmark
                // row still has a label.
                String url = webView.getUrl();
                String title = webView.getTitle();
                BookmarkDao.getInstance(this).insert(TextUtils.isEmpty(title) ? url : title, url);
                Toast.makeText(this, R.string.bookmark_added, Toast.LENGTH_SHORT).show();
                break;
            case R.id.action_bookmark:
                // Started for a result so that a picked bookmark can come back through
                // onActivityResult; the request code is never checked.
                startActivityForResult(new Intent(this, BookmarkActivity.class), 0);
                break;
            case R.id.action_history:
                startActivityForResult(new Intent(this, HistoryActivity.class), 0);
                break;
            case R.id.action_clear_data:
                // Started plainly, so any result this screen sets is not delivered here.
                startActivity(new Intent(this, ClearDataActivity.class));
                break;
            case R.id.action_settings:
                startActivityForResult(new Intent(this, SettingsActivity.class), 0);
                break;
        }
        // Every item is reported as handled, including ids the switch does not list.
        return true;
    }

    // 书签、历史和设置界面以结果码 0 和 "url" 返回要打开的网址
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are ignored. Any returned intent carrying url is loaded, and a
        // screen that returns no data loads nothing.
        if (data != null && data.hasExtra("url")) {
            load(data.getStringExtra("url"));
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's history first and leaves the activity only when that
        // history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initListeners, so the broadcast manager drops its reference
        // to this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingReceiver);
        super.onDestroy();
    }
}
