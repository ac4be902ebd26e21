/*
 * Creates the database with its bookmark and history tables. The static of method reaches the
 * helper through the Application object, so the context's application must be LimApp.
 */
package com.galvino.limbrowser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvino.limbrowser.global.LimApp;

// LimApp keeps the one instance
public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context) {
        super(context, "limbrowser.db", null, 1);
    }

    static SQLiteDatabase of(Context context) {
        // The cast fails for any other Application class.
        return ((LimApp) context.getApplicationContext()).getDbHelper().getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, sort INTEGER)");
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
