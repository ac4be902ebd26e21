/*
 * Reads and writes the bookmark table through the shared writable database from DbHelper.of. The
 * sort column defines list order: insert appends after the current maximum, queryAll orders by it,
 * and updateOrder rewrites it from list positions after a drag. Each getInstance call builds a new
 * small wrapper around the same database.
 */
package com.galvino.limbrowser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvino.limbrowser.model.Bookmark;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDao {
    private final SQLiteDatabase db;

    private BookmarkDao(SQLiteDatabase db) {
        this.db = db;
    }

    public static BookmarkDao getInstance(Context context) {
        return new BookmarkDao(DbHelper.of(context));
    }

    // 新书签排在最后
    public void insert(String title, String url) {
        // The sort value is computed in the same statement. With sorts 0, 1 and 4 the new row gets
        // 5, and in an empty table IFNULL turns the missing maximum into 0, so the first row gets
        // 1.
        db.execSQL("INSERT INTO bookmark (title, url, sort) SELECT ?, ?, IFNULL(MAX(sort), 0) + 1 FROM bookmark",
                new Object[]{title, url});
    }

    public List<Bookmark> queryAll() {
        return read("SELECT id, title, url FROM bookmark ORDER BY sort", new String[0]);
    }

    public Bookmark query(int id) {
        List<Bookmark> bookmarks = read("SELECT id, title, url FROM bookmark WHERE id = ?", new String[]{String.valueOf(id)});
        // Returns null when no row has that id.
        return bookmarks.isEmpty() ? null : bookmarks.get(0);
    }

    public void update(int id, String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        db.update("bookmark", values, "id = ?", new String[]{String.valueOf(id)});
    }

    // 按列表顺序保存排序
    public void updateOrder(List<Bookmark> bookmarks) {
        for (int i = 0; i < bookmarks.size(); i++) {
            // Saved positions start at 0 and stay below the list size, so a later insert still
            // lands after every saved row.
            db.execSQL("UPDATE bookmark SET sort = ? WHERE id = ?", new Object[]{i, bookmarks.get(i).id});
        }
    }

    public void delete(int id) {
        db.delete("bookmark", "id = ?", new String[]{String.valueOf(id)});
    }

    private List<Bookmark> read(String sql, String[] args) {
        List<Bookmark> bookmarks = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                bookmarks.add(new Bookmark(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return bookmarks;
    }
}
