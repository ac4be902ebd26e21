/*
 * Drives the bookmark screen end to end through the main screen: setup visits A and B and
 * bookmarks each from the options menu, then opens the bookmark list from that same menu. Tests
 * act on list rows through row and menu, and check both the visible rows and what BookmarkDao has
 * stored. Child screens hand their results back through returnResult, so each test finishes a
 * child screen before it checks the parent.
 */
package com.galvino.limbrowser;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galvino.limbrowser.db.BookmarkDao;
import com.galvino.limbrowser.ui.activity.BookmarkActivity;
import com.galvino.limbrowser.ui.activity.MainActivity;
import com.galvino.limbrowser.ui.activity.ModifyActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BookmarkTest extends AppTestBase {
    private MainActivity main;
    private BookmarkActivity bookmarks;

    // Two pages added from the main menu, then the bookmark screen opened from it.
    @Before
    public void addTwoAndOpen() {
        main = main(null);
        // Loading each page before its menu click leaves two bookmarks, A at position 0 and B at
        // position 1, which every test relies on.
        for (String url : new String[]{A, B}) {
            go(main, url);
            shadowOf(main).clickMenuItem(R.id.action_add_bookmark);
        }
        bookmarks = open(main, R.id.action_bookmark, BookmarkActivity.class);
    }

    private View row(int position, int id) {
        return row(bookmarks, R.id.rv_bookmark, position).findViewById(id);
    }

    /**
     * A popup entry is picked by its child index: the tests use 0 to edit, 1 to delete and 2 to
     * send to the desktop. Every pick must also close the popup.
     */
    private void menu(int position, int item) {
        row(position, R.id.iv_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(item).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void tapOpensBookmarkInBrowser() {
        assertRows(bookmarks, R.id.rv_bookmark, A, B);
        row(bookmarks, R.id.rv_bookmark, 1).performClick();
        // The tap finishes the bookmark screen with a result, and main loads B only once that
        // result is passed to it.
        returnResult(main, bookmarks);
        assertEquals(B, loaded(main));
    }

    @Test
    public void editChangesThatBookmarkOnly() {
        menu(1, 0);
        ModifyActivity modify = started(bookmarks, ModifyActivity.class);
        ((EditText) modify.findViewById(R.id.et_title)).setText("B");
        modify.onBackPressed();
        returnResult(bookmarks, modify);
        assertRows(bookmarks, R.id.rv_bookmark, A, "B");
        // Only row 1 was edited, so the first stored bookmark keeps its title A.
        assertEquals(A, BookmarkDao.getInstance(main).queryAll().get(0).title);
    }

    @Test
    public void cancelledEditKeepsRow() {
        menu(1, 0);
        returnResult(bookmarks, started(bookmarks, ModifyActivity.class));
        assertRows(bookmarks, R.id.rv_bookmark, A, B);
    }

    @Test
    public void deleteRemovesFromListAndDatabase() {
        menu(0, 1);
        assertRows(bookmarks, R.id.rv_bookmark, B);
        assertEquals(1, BookmarkDao.getInstance(main).queryAll().size());
    }

    @Test
    public void sendToDesktopBroadcastsShortcut() {
        menu(0, 2);
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        Intent shortcut = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(A, shortcut.getDataString());
        assertEquals(MainActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressTogglesEditModeAndBackLeavesIt() {
        // A long press enters edit mode, which hides each row's more icon. The first back press
        // only leaves that mode, and the second finishes the screen.
        row(bookmarks, R.id.rv_bookmark, 0).performLongClick();
        assertEquals(View.GONE, row(1, R.id.iv_more).getVisibility());
        bookmarks.onBackPressed();
        assertEquals(View.VISIBLE, row(1, R.id.iv_more).getVisibility());
        assertFalse(bookmarks.isFinishing());
        bookmarks.onBackPressed();
        assertTrue(bookmarks.isFinishing());
    }

    @Test
    public void dragReordersAndOrderIsKept() {
        row(bookmarks, R.id.rv_bookmark, 0).performLongClick();
        // Advancing the main looper by a second lets work posted by the long press finish before
        // the drag starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View list = bookmarks.findViewById(R.id.rv_bookmark);
        float height = row(0, R.id.iv_drag).getHeight();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Touches land 10 px inside the list's right edge. With row height h, the y values are
            // 0.5h, 1.1h, 1.7h and 2.3h, so the press starts in the middle of row 0 and is
            // released below row 1.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], list.getWidth() - 10, height * (0.5f + 0.6f * i), 0));
        }
        assertRows(bookmarks, R.id.rv_bookmark, B, A);
        // Reopening the screen reads the list again, which shows the new order was saved and not
        // only displayed.
        assertRows(open(main, R.id.action_bookmark, BookmarkActivity.class), R.id.rv_bookmark, B, A);
    }
}
