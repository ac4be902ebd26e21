/*
 * Reads browser preferences from SharedPreferences on every call, so each getter reflects the
 * latest saved value without a reload.
 */
package com.galvino.limbrowser.global;

import android.content.SharedPreferences;

/**
 * What the browser applies of the preferences that SettingsFragment writes (defaults: pref_setting.xml).
 */
public class Settings {
    private final SharedPreferences prefs;

    Settings(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getCustomIndex() {
        // An empty result means no custom home page was set.
        return prefs.getString("custom_index", "");
    }

    // 搜索网址的前缀，后接搜索词
    public String getSearchUrl() {
        return custom("search_engine", "custom_search");
    }

    public String getUserAgent() {
        return custom("user_agent", "custom_agent");
    }

    // 列表选了自定义项（"-1"）时用输入框的值
    private String custom(String listKey, String editKey) {
        String value = prefs.getString(listKey, "");
        // Any value other than the custom marker is returned as it is, so list entries must
        // themselves be complete values such as a search prefix or a user-agent string.
        return "-1".equals(value) ? prefs.getString(editKey, "") : value;
    }

    public boolean useCookie() {
        return prefs.getBoolean("use_cookie", true);
    }

    public boolean isSmartNoImage() {
        return prefs.getBoolean("smart_no_image", false);
    }

    public boolean isRemoveAd() {
        return prefs.getBoolean("remove_ad", false);
    }

    public int getTextZoom() {
        // A percentage, where 100 means text at normal size.
        return prefs.getInt("text_zoom", 100);
    }
}
