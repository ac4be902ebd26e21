/*
 * Helpers for Robolectric tests that build real activities, type into the address bar, click menu
 * items and follow the intents that result. Each started screen is built from the exact intent the
 * caller fired. The main looper is then idled so queued work such as filling lists finishes before
 * assertions run.
 */
package com.galvino.limbrowser;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galvino.limbrowser.ui.activity.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would: the main screen, its menu and the screens it starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String A = "https://a.example/";
    protected static final String B = "https://b.example/";

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    protected static WebView webView(Activity main) {
        return (WebView) main.findViewById(R.id.web_view);
    }

    protected static String loaded(Activity main) {
        // Reads the last URL passed to loadUrl, as the Robolectric shadow recorded it.
        return shadowOf(webView(main)).getLastLoadedUrl();
    }

    protected static void go(Activity main, String text) {
        EditText urlEdit = (EditText) main.findViewById(R.id.et_url);
        urlEdit.setText(text);
        // Fires the editor action with no key event, so MainActivity's key-up filter is skipped
        // and the text is submitted.
        urlEdit.onEditorAction(0);
    }

    protected static <T extends Activity> T open(Activity main, int menuId, Class<T> type) {
        shadowOf(main).clickMenuItem(menuId);
        return started(main, type);
    }

    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the menu item started a different screen. If nothing was started,
        // the intent is null and the next line throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Hands a finished screen's result to the screen that started it. */
    protected static void returnResult(Activity from, Activity to) {
        // The from activity receives the target's original intent, result code and result intent,
        // as onActivityResult would see them.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    protected static View row(Activity activity, int listId, int position) {
        // Only rows that are laid out have a holder, so rows beyond the visible area cannot be
        // read this way.
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void assertRows(Activity activity, int listId, String... titles) {
        // Idling first lets pending adapter updates lay out before the count and titles are
        // compared in order.
        shadowOf(getMainLooper()).idle();
        assertEquals(titles.length, ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(activity, listId, i).findViewById(R.id.tv_title)).getText().toString());
        }
    }
}
