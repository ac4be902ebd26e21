/*
 * Fixes the startup order for screens: set the layout, find the views, attach listeners, then load
 * data, so each subclass step can rely on the ones before it. Subclasses can also ask for the
 * theme's primary color.
 */
package com.galvino.limbrowser.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;

import com.galvino.limbrowser.R;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        initListeners();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews();

    protected abstract void initListeners();

    protected abstract void initData();

    // 主题的主色
    protected int getThemeColor() {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
