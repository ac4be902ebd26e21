/*
 * Hosts the browser settings loaded from an XML preference resource. Each list option shows its
 * chosen label as its summary, and each custom field shows its typed text. One change listener
 * handles every tracked preference. It refreshes summaries, enables a custom text field only while
 * its list holds the "-1" choice, and sends a local broadcast so other parts of the app reload
 * settings. User-agent changes use their own broadcast action. The check-update entry instead
 * returns a URL to the hosting activity and closes it.
 */
package com.galvino.limbrowser.ui.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.galvino.limbrowser.R;
import com.galvino.limbrowser.global.AdBlocker;
import com.galvino.limbrowser.global.LimApp;
import com.galvino.limbrowser.ui.widget.EditTextPreference;
import com.galvino.limbrowser.ui.widget.SeekBarPreference;

/**
 * 设置界面，使用PreferenceFragment
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    private ListPreference searchEngine;
    private EditTextPreference customSearch;
    private ListPreference defaultDown;
    private ListPreference userAgent;
    private EditTextPreference customAgent;
    private EditTextPreference customIndex;
    private CheckBoxPreference useCookie;
    private CheckBoxPreference onlyWifiDown;
    private CheckBoxPreference autoBaiduyun;
    private CheckBoxPreference smartNoImage;
    private CheckBoxPreference removeAd;
    private SeekBarPreference textZoom;

    /**
     * 获取应用的版本名称
     *
     * @return 版本名称
     */
    private String getVersionName() {
        // Fallback shown when the package lookup fails; that exception is ignored.
        String versionName = "0";
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    /**
     * 在添加了自定义项的首选项中，当选择了自定义项后，启用自定义输入界面
     *
     * @param listPreference 添加了自定义的首选项
     * @param editPreference 对应listPreference的自定义输入界面
     */
    private void updateCustomPreference(ListPreference listPreference, EditTextPreference editPreference) {
        // "-1" is the list value of the custom entry. Example: with the search engine set to "-1",
        // the custom field is enabled and its summary shows the stored text. With any other value
        // the field is disabled and its summary is left unchanged.
        boolean enable = "-1".equals(listPreference.getValue());
        editPreference.setEnabled(enable);
        if (enable) {
            editPreference.setSummary(editPreference.getText());
        }
    }

    /**
     * 发送本地广播，通知设置有更改
     */
    private void notifySettingUpdate() {
        // Local broadcasts stay inside the app; receivers listen for this action string to reread
        // settings.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.galvino.limbrowser.setting_update"));
    }

    /**
     * 发送本地广播，通知UserAgent有更改
     */
    private void notifyUaUpdate() {
        // A separate action, so receivers that only apply the user agent can react without
        // reloading every setting.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.galvino.limbrowser.ua_update"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys passed to findPreference below must exist in this XML with the matching
        // preference types, or the casts and the later calls fail.
        addPreferencesFromResource(R.xml.pref_setting);

        Preference version = findPreference("current_version");
        // 搜索引擎设置
        searchEngine = (ListPreference) findPreference("search_engine");
        // 默认下载
        defaultDown = (ListPreference) findPreference("default_down");
        // 浏览器UA设置
        userAgent = (ListPreference) findPreference("user_agent");
        // 自定义搜索引擎
        customSearch = (EditTextPreference) findPreference("custom_search");
        // 自定义UA
        customAgent = (EditTextPreference) findPreference("custom_agent");
        // 自定义索引
        customIndex = (EditTextPreference) findPreference("custom_index");
        // 启用Cookie开关
        useCookie = (CheckBoxPreference) findPreference("use_cookie");
        // 只在WiFi下下载开关
        onlyWifiDown = (CheckBoxPreference) findPreference("only_wifi_down");
        // 自动百度云开关
        autoBaiduyun = (CheckBoxPreference) findPreference("auto_baiduyun");
        // 智能无图
        smartNoImage = (CheckBoxPreference) findPreference("smart_no_image");
        // 去除广告
        removeAd = (CheckBoxPreference) findPreference("remove_ad");
        // 字体大小
        textZoom = (SeekBarPreference) findPreference("text_zoom");

        // 添加监听
        useCookie.setOnPreferenceChangeListener(this);
        searchEngine.setOnPreferenceChangeListener(this);
        customSearch.setOnPreferenceChangeListener(this);
        userAgent.setOnPreferenceChangeListener(this);
        customAgent.setOnPreferenceChangeListener(this);
        customIndex.setOnPreferenceChangeListener(this);
        onlyWifiDown.setOnPreferenceChangeListener(this);
        defaultDown.setOnPreferenceChangeListener(this);
        autoBaiduyun.setOnPreferenceChangeListener(this);
        smartNoImage.setOnPreferenceChangeListener(this);
        removeAd.setOnPreferenceChangeListener(this);
        textZoom.setOnPreferenceChangeListener(this);

        // 显示当前版本
        version.setSummary(getVersionName());
        // 显示搜索引擎、UA、默认下载设置
        searchEngine.setSummary(searchEngine.getEntry());
        userAgent.setSummary(userAgent.getEntry());
        defaultDown.setSummary(defaultDown.getEntry());

        customSearch.setEnabled("-1".equals(searchEngine.getValue()));
        customAgent.setEnabled("-1".equals(userAgent.getValue()));

        // 初始化自定义搜索引擎和UA的配置选项
        updateCustomPreference(searchEngine, customSearch);
        updateCustomPreference(userAgent, customAgent);

        // 显示自定义索引
        String index = ((LimApp) getActivity().getApplication()).getSettings().getCustomIndex();
        if (!TextUtils.isEmpty(index)) {
            customIndex.setSummary(index);
        }

        // 检查更新时把更新页的网址返回给上一界面，并关闭本界面
        Preference checkUpdate = findPreference("check_update");
        // Returning true marks the click as handled. Result code 0 with "url" matches how the
        // other screens hand a page back.
        checkUpdate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent();
                intent.putExtra("url", "http://fir.im/LimBrowser");
                getActivity().setResult(0, intent);
                getActivity().finish();
                return true;
            }
        });
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the framework save the new value. Only a preference this method does
        // not recognise gets false, which rejects its change.
        boolean result = true;
        if (preference == searchEngine) {
            // The new value is not saved yet, so its label is looked up from newValue rather than
            // through getEntry. Example: a value at index 2 of the values array shows entries[2].
            int index = searchEngine.findIndexOfValue((String) newValue);
            searchEngine.setSummary(searchEngine.getEntries()[index]);
            customSearch.setEnabled("-1".equals(newValue));
        } else if (preference == userAgent) {
            int index = userAgent.findIndexOfValue((String) newValue);
            userAgent.setSummary(userAgent.getEntries()[index]);
            customAgent.setEnabled("-1".equals(newValue));
            // A change of user agent sends the UA broadcast rather than the general settings one.
            notifyUaUpdate();
        } else if (preference == customSearch) {
            customSearch.setSummary((String) newValue);
        } else if (preference == customAgent) {
            customAgent.setSummary((String) newValue);
            notifyUaUpdate();
        } else if (preference == customIndex) {
            notifySettingUpdate();
            customIndex.setSummary((String) newValue);
        } else if (preference == onlyWifiDown) {
            notifySettingUpdate();
        } else if (preference == defaultDown) {
            int index = defaultDown.findIndexOfValue((String) newValue);
            defaultDown.setSummary(defaultDown.getEntries()[index]);
            notifySettingUpdate();
        } else if (preference == autoBaiduyun) {
            notifySettingUpdate();
        } else if (preference == smartNoImage) {
            notifySettingUpdate();
        } else if (preference == useCookie) {
            notifySettingUpdate();
        } else if (preference == textZoom) {
            notifySettingUpdate();
        } else if (preference == removeAd) {
            // Checkbox values arrive as Boolean. The ad blocker is switched on or off before the
            // settings broadcast is sent.
            if ((Boolean) newValue) {
                AdBlocker.getInstance().enable(getActivity());
            } else {
                AdBlocker.getInstance().disable();
            }
            notifySettingUpdate();
        } else {
            result = false;
        }
        return result;
    }
}
