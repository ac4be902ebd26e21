/*
 * Web view that turns on JavaScript, records each finished page in history, and answers requests
 * for ad hosts with an empty body instead of fetching them. applySettings pushes the user agent,
 * text zoom, cookie acceptance and image loading from Settings. It must be called again for any
 * change to take effect. The image choice reflects the network type only at the moment it runs.
 */
package com.galvino.limbrowser.ui.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvino.limbrowser.db.HistoryDao;
import com.galvino.limbrowser.global.AdBlocker;
import com.galvino.limbrowser.global.Settings;

import java.io.ByteArrayInputStream;

public class LimWebView extends WebView {
    public LimWebView(Context context) {
        this(context, null);
    }

    public LimWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished load adds a row, so reloading a page records it again.
                HistoryDao.getInstance(getContext()).insert(view.getTitle(), url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (AdBlocker.getInstance().isAd(url)) {
                    // Returning a response skips the network fetch, so the page receives an empty
                    // resource. Returning null lets WebView load the request normally.
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
                }
                return null;
            }
        });
    }

    public void applySettings(Settings settings) {
        WebSettings webSettings = getSettings();
        webSettings.setUserAgentString(settings.getUserAgent());
        webSettings.setTextZoom(settings.getTextZoom());
        CookieManager.getInstance().setAcceptCookie(settings.useCookie());
        // 智能无图：移动网络下不加载图片
        NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean mobile = network != null && network.getType() == ConnectivityManager.TYPE_MOBILE;
        webSettings.setLoadsImagesAutomatically(!(settings.isSmartNoImage() && mobile));
    }
}
