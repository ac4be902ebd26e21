/*
 * Starts the main screen once for a manual look and prints what its address field shows and what
 * its web view loads.
 */
package com.galvino.limbrowser;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.galvino.limbrowser.ui.activity.MainActivity;

import org.junit.Test;

/** The start (see README): launches the main screen, with -Durl=... as its data, and prints it. */
public class Launch extends AppTestBase {
    @Test
    public void launch() {
        String url = System.getProperty("url");
        // Without the url property the intent is null, so the screen falls back to its home page.
        MainActivity main = main(url == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        System.out.println("address field: " + ((TextView) main.findViewById(R.id.et_url)).getText());
        System.out.println("web view loads: " + loaded(main));
    }
}
