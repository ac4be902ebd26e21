/*
 * Lets the user tick browsing history, cookies and web cache, then clear the ticked ones with one
 * button. The screen shows the number of history entries and the cache size beside the options.
 * Tapping a row flips its checkbox. The clear button reads the boxes, runs each matching cleanup,
 * unticks that box and refreshes the figure it shows. The cache size comes from CacheSizeTask,
 * which waits off the main thread, sums the WebView cache files and writes the formatted total
 * back on the main thread.
 */
package com.galvino.limbrowser.ui.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvino.limbrowser.R;
import com.galvino.limbrowser.db.HistoryDao;
import com.galvino.limbrowser.ui.widget.LimWebView;
import com.galvino.limbrowser.util.TintUtils;

import java.io.File;

public class ClearDataActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private Button clearButton;
    private RelativeLayout browseRecordLayout;
    private RelativeLayout cookieLayout;
    private RelativeLayout imageLayout;
    private CheckBox browseRecordBox;
    private CheckBox cookieBox;
    private CheckBox imageBox;
    private TextView historyCountText;
    private TextView cacheSizeText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear_data;
    }

    @Override
    protected void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        clearButton = findViewById(R.id.btn_clear_data);
        browseRecordLayout = findViewById(R.id.rl_browse_record);
        cookieLayout = findViewById(R.id.rl_cookie);
        imageLayout = findViewById(R.id.rl_image);
        browseRecordBox = findViewById(R.id.cb_browse_record);
        cookieBox = findViewById(R.id.cb_cookie);
        imageBox = findViewById(R.id.cb_image);
        historyCountText = findViewById(R.id.tv_history_count);
        cacheSizeText = findViewById(R.id.tv_cache_size);
    }

    @Override
    protected void initListeners() {
        clearButton.setOnClickListener(this);
        browseRecordLayout.setOnClickListener(this);
        cookieLayout.setOnClickListener(this);
        imageLayout.setOnClickListener(this);
    }

    private void tintCheckBox(CheckBox checkBox) {
        // setButtonTintList exists only from Lollipop on, so older devices keep the default box
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkBox.setButtonTintList(TintUtils.fromResource(this, R.color.text_gray_small));
        }
    }

    // 更新浏览记录总数
    private void updateHistoryCount() {
        int count = HistoryDao.getInstance(this).count();
        // Example: 12 rows in the history table show "12 项内容".
        historyCountText.setText(String.format("%d 项内容", count));
    }

    // 清除选中的数据
    private void clearSelectedData() {
        // Any branch that runs sets this flag, so the toast can tell a real clear apart from a tap
        // with nothing ticked.
        boolean cleared = false;
        if (browseRecordBox.isChecked()) {
            HistoryDao.getInstance(this).deleteAll();
            browseRecordBox.setChecked(false);
            updateHistoryCount();
            cleared = true;
        }
        if (cookieBox.isChecked()) {
            // A temporary WebView is created only so its form data can be cleared, and it is
            // destroyed right after.
            LimWebView webView = new LimWebView(this);

            // CookieSyncManager.getInstance throws unless createInstance has run first; sync then
            // flushes the cookie removal to storage.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();

            webView.clearFormData();
            webView.destroy();
            cookieBox.setChecked(false);
            cleared = true;
        }
        if (imageBox.isChecked()) {
            LimWebView webView = new LimWebView(this);
            // The true argument also deletes the cached files on disk, not only the ones in
            // memory.
            webView.clearCache(true);
            webView.destroy();
            // The size is measured again after 2000 ms, giving the cleanup time to reach the disk
            // before the files are summed.
            new CacheSizeTask().execute(2000);
            imageBox.setChecked(false);
            cleared = true;
        }
        Toast.makeText(this, cleared ? "清除完成" : "你还没有勾选哦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear_data:
                clearSelectedData();
                break;
            case R.id.rl_browse_record:
                // Tapping anywhere on a row toggles its checkbox, so the whole row acts as one
                // large target.
                browseRecordBox.setChecked(!browseRecordBox.isChecked());
                break;
            case R.id.rl_cookie:
                cookieBox.setChecked(!cookieBox.isChecked());
                break;
            case R.id.rl_image:
                imageBox.setChecked(!imageBox.isChecked());
                break;
        }
    }

    // 计算缓存大小
    private class CacheSizeTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... args) {
            // 先等待传入的毫秒数再计算
            try {
                // args[0] is the delay in milliseconds: 0 on first load and 2000 after a cache
                // clear. An interrupt just ends the wait early.
                Thread.sleep(args[0]);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int totalCacheSize = 0;
            // Only regular files directly inside the WebView cache folder are counted, and
            // subfolders are skipped. A missing folder gives a null listing and a total of 0.
            // Example: files of 1000, 2000 and 500 bytes give 3500.
            File cacheDir = new File(getCacheDir(), "org.chromium.android_webview");
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        totalCacheSize += file.length();
                    }
                }
            }
            return totalCacheSize;
        }

        @Override
        protected void onPostExecute(Integer totalCacheSize) {
            // Runs on the main thread, so the view can be updated here; formatFileSize turns the
            // byte count into a readable unit.
            cacheSizeText.setText(Formatter.formatFileSize(ClearDataActivity.this, totalCacheSize));
        }

        @Override
        protected void onPreExecute() {
            // Placeholder text shown while the background sum is running.
            cacheSizeText.setText("大小计算中...");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every toolbar item, including the up arrow, simply goes back.
        onBackPressed();
        return true;
    }

    @Override
    protected void initData() {
        toolbar.setTitle(R.string.clean_browse_data);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tintCheckBox(browseRecordBox);
        tintCheckBox(cookieBox);
        tintCheckBox(imageBox);

        clearButton.setBackgroundTintList(TintUtils.fromColor(getThemeColor()));
        updateHistoryCount();
        // Starts with no delay, since nothing has been cleared yet.
        new CacheSizeTask().execute(0);
    }
}
