/*
 * Checks that the settings screen, opened from the main screen's menu, shows the saved choices and
 * that changes reach the browser. Tests find preferences in the SettingsFragment by key and change
 * them through choose. Effects are read back from the main screen's web view, from CookieManager
 * and from the shared preferences.
 */
package com.galvino.limbrowser;

import android.app.Activity;
import android.preference.Preference;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvino.limbrowser.global.LimApp;
import com.galvino.limbrowser.ui.activity.MainActivity;
import com.galvino.limbrowser.ui.activity.SettingsActivity;
import com.galvino.limbrowser.ui.settings.SettingsFragment;
import com.galvino.limbrowser.ui.widget.SeekBarPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {
    private MainActivity main;
    private Activity settings;
    private SettingsFragment fragment;

    @Before
    public void openSettings() {
        main = main(null);
        settings = open(main, R.id.action_settings, SettingsActivity.class);
        fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.container);
    }

    private Preference pref(String key) {
        return fragment.findPreference(key);
    }

    // What a preference's own dialog or box does with the user's choice.
    private void choose(String key, Object value) {
        if (fragment.onPreferenceChange(pref(key), value)) {
            if (value instanceof Boolean) {
                prefs().edit().putBoolean(key, (Boolean) value).commit();
            } else {
                prefs().edit().putString(key, (String) value).commit();
            }
        }
        // Idling lets work posted by the listener run before the caller checks the result.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsVersionAndChosenEntries() {
        assertEquals("1.0", pref("current_version").getSummary());
        assertEquals("百度", pref("search_engine").getSummary());
        assertEquals("默认", pref("user_agent").getSummary());
        choose("default_down", "1");
        assertEquals("其他下载工具", pref("default_down").getSummary());
        assertEquals("1", prefs().getString("default_down", null));
    }

    @Test
    public void customSearchEngineIsUsedByAddressField() {
        assertFalse(pref("custom_search").isEnabled());
        // The custom search field stays disabled until the engine choice is "-1".
        choose("search_engine", "-1");
        assertTrue(pref("custom_search").isEnabled());
        choose("custom_search", "https://s.example/?q=");
        assertEquals("https://s.example/?q=", pref("custom_search").getSummary());
        go(main, "lim");
        // The typed word is appended directly to the custom prefix.
        assertEquals("https://s.example/?q=lim", loaded(main));
    }

    @Test
    public void changesReachBrowserWebView() {
        choose("user_agent", "-1");
        choose("custom_agent", "LimTest");
        choose("use_cookie", false);
        choose("smart_no_image", true);
        ((SeekBarPreference) pref("text_zoom")).onProgressChanged(null, 70, true);
        shadowOf(getMainLooper()).idle();
        WebSettings web = webView(main).getSettings();
        assertEquals("LimTest", web.getUserAgentString());
        assertFalse(CookieManager.getInstance().acceptCookie());
        assertFalse(web.getLoadsImagesAutomatically());
        assertEquals(120, web.getTextZoom());
        assertEquals(120, prefs().getInt("text_zoom", 0));
    }

    @Test
    public void adHostBlockedOnlyWhileRemoveAdIsOn() {
        prefs().edit().putBoolean("remove_ad", true).commit();
        ((LimApp) RuntimeEnvironment.getApplication()).onCreate();
        WebView web = webView(main);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A non-null response means the request was intercepted, while other hosts pass through
        // with null.
        assertNotNull(client.shouldInterceptRequest(web, "http://pos.baidu.com/ad.js"));
        assertNull(client.shouldInterceptRequest(web, "https://a.example/"));
        choose("remove_ad", false);
        assertNull(client.shouldInterceptRequest(web, "http://pos.baidu.com/ad.js"));
    }

    @Test
    public void checkUpdateOpensUpdatePage() {
        // The click finishes settings with a result that main turns into a load of the update
        // page.
        pref("check_update").getOnPreferenceClickListener().onPreferenceClick(pref("check_update"));
        assertTrue(settings.isFinishing());
        returnResult(main, settings);
        assertEquals("http://fir.im/LimBrowser", loaded(main));
    }
}
