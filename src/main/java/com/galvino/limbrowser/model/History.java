/*
 * Plain mutable record of one history row: its database id, page title and URL.
 */
package com.galvino.limbrowser.model;

public class History {
    public int id;
    public String title;
    public String url;

    public History(int id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }
}
