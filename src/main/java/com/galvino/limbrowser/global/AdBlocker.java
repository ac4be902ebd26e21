/*
 * Holds one process-wide set of ad host names. The set is filled from the ad_hosts.txt asset the
 * first time blocking is enabled and is kept while blocking is off. Methods are synchronized
 * because isAd is called from a WebView background thread while enable and disable run elsewhere.
 */
package com.galvino.limbrowser.global;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class AdBlocker {
    private static final AdBlocker INSTANCE = new AdBlocker();
    private final Set<String> hosts = new HashSet<>();
    private boolean enabled;

    public static AdBlocker getInstance() {
        return INSTANCE;
    }

    public synchronized void enable(Context context) {
        if (hosts.isEmpty()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("ad_hosts.txt")))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line is matched whole against a URL's host, so it must hold just a host
                    // name, with surrounding spaces trimmed.
                    hosts.add(line.trim());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        enabled = true;
    }

    public synchronized void disable() {
        enabled = false;
    }

    public synchronized boolean isAd(String url) {
        return enabled && hosts.contains(Uri.parse(url).getHost());
    }
}
