/*
 * Reads and writes the history table through the shared writable database from DbHelper.of. Rows
 * are only ever added, listed newest first, counted, or deleted one at a time or all together. No
 * method updates an entry or merges repeats, so visiting a page again adds another row.
 */
package com.galvino.limbrowser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.galvino.limbrowser.model.History;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao {
    private final SQLiteDatabase db;

    private HistoryDao(SQLiteDatabase db) {
        this.db = db;
    }

    public static HistoryDao getInstance(Context context) {
        return new HistoryDao(DbHelper.of(context));
    }

    public void insert(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        db.insert("history", null, values);
    }

    // 最新的在前
    public List<History> queryAll() {
        List<History> histories = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so descending id order is insertion order reversed.
        try (Cursor cursor = db.rawQuery("SELECT id, title, url FROM history ORDER BY id DESC", null)) {
            while (cursor.moveToNext()) {
                histories.add(new History(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return histories;
    }

    public int count() {
        // The row count is narrowed from long to int.
        return (int) DatabaseUtils.queryNumEntries(db, "history");
    }

    public void delete(int id) {
        db.delete("history", "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteAll() {
        db.delete("history", null, null);
    }
}
