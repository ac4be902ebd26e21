/*
 * Checks the history screens against pages that really finished loading in the main screen. Setup
 * lets the shadow web view run its client callbacks, goes to A and then B, and idles the main
 * looper after each so the visit is recorded. The tests then open the history or clear-data screen
 * from the options menu and compare the listed rows with HistoryDao counts and CookieManager.
 */
package com.galvino.limbrowser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.galvino.limbrowser.db.HistoryDao;
import com.galvino.limbrowser.ui.activity.ClearDataActivity;
import com.galvino.limbrowser.ui.activity.HistoryActivity;
import com.galvino.limbrowser.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends AppTestBase {
    private MainActivity main;

    // Two pages that finish loading in the main screen are recorded by its LimWebView.
    @Before
    public void visitTwo() {
        main = main(null);
        // Without this the shadow web view never reports a finished load, so no visit would be
        // recorded.
        shadowOf(webView(main)).performSuccessfulPageLoadClientCallbacks();
        for (String url : new String[]{A, B}) {
            go(main, url);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void visitsListedNewestFirstAndTapOpens() {
        Activity history = open(main, R.id.action_history, HistoryActivity.class);
        // B was visited last, so it is listed first.
        assertRows(history, R.id.rv_history, B, A);
        row(history, R.id.rv_history, 1).performClick();
        assertTrue(history.isFinishing());
        returnResult(main, history);
        assertEquals(A, loaded(main));
    }

    @Test
    public void deleteOneThenAllAfterAsking() {
        Activity history = open(main, R.id.action_history, HistoryActivity.class);
        row(history, R.id.rv_history, 0).findViewById(R.id.iv_delete).performClick();
        assertRows(history, R.id.rv_history, A);
        assertEquals(1, HistoryDao.getInstance(main).count());
        View deleteAll = history.findViewById(R.id.btn_delete_all);
        deleteAll.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertRows(history, R.id.rv_history, A);
        deleteAll.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertRows(history, R.id.rv_history);
        assertEquals(0, HistoryDao.getInstance(main).count());
        // The list is now empty, so a third click opens no new dialog and the latest dialog is
        // still the confirmed one.
        deleteAll.performClick();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void clearDataClearsCheckedKinds() {
        // The far expiry date keeps the cookie stored until the clear step removes it.
        CookieManager.getInstance().setCookie(A, "id=1; Expires=Wed, 01 Jan 2100 00:00:00 GMT");
        Activity clearData = open(main, R.id.action_clear_data, ClearDataActivity.class);
        TextView count = (TextView) clearData.findViewById(R.id.tv_history_count);
        assertEquals("2 项内容", count.getText().toString());
        // Clearing with no kind checked only shows a warning toast and changes nothing.
        clearData.findViewById(R.id.btn_clear_data).performClick();
        assertEquals("你还没有勾选哦", ShadowToast.getTextOfLatestToast());
        clearData.findViewById(R.id.rl_browse_record).performClick();
        clearData.findViewById(R.id.rl_cookie).performClick();
        // Checking the browse-record and cookie rows lets the same button clear both, which drops
        // the count from two visits to zero.
        clearData.findViewById(R.id.btn_clear_data).performClick();
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        assertEquals("0 项内容", count.getText().toString());
        assertNull(CookieManager.getInstance().getCookie(A));
    }
}
