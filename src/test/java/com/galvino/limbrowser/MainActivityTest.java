/*
 * Checks what the main screen loads. An intent's data comes first, then the custom_index home page
 * if it is set, then the default page. The tests also cover input typed into the address field and
 * the back key.
 */
package com.galvino.limbrowser;

import android.content.Intent;
import android.net.Uri;

import com.galvino.limbrowser.ui.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    @Test
    public void opensIntentUrlElseHomePage() {
        assertEquals("https://example.com/a", loaded(main(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a")))));
        assertEquals("https://www.baidu.com/", loaded(main(null)));
        prefs().edit().putString("custom_index", "https://home.example/").commit();
        assertEquals("https://home.example/", loaded(main(null)));
    }

    @Test
    public void addressFieldLoadsAddressOrSearches() {
        MainActivity main = main(null);
        go(main, "example.com/page");
        assertEquals("http://example.com/page", loaded(main));
        go(main, "lim browser");
        assertEquals("https://www.baidu.com/s?wd=lim%20browser", loaded(main));
    }

    @Test
    public void backGoesBackInPageFirst() {
        MainActivity main = main(null);
        shadowOf(webView(main)).setCanGoBack(true);
        // While the page can go back, back calls goBack once and leaves the activity open. The
        // activity finishes only when there is no page history left.
        main.onBackPressed();
        assertEquals(1, shadowOf(webView(main)).getGoBackInvocations());
        assertFalse(main.isFinishing());
        shadowOf(webView(main)).setCanGoBack(false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
