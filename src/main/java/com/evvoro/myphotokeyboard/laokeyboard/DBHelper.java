/*
 * Wraps a single SQLite table of texts with an autoincrement id. openDataBase must be called
 * before InsertHistory or getHistory, because both use the db it stores.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The speech-to-text history: one row per saved text, read back newest first.
 */
public class DBHelper extends SQLiteOpenHelper {
    SQLiteDatabase db;

    public DBHelper(Context context) {
        // Version 1 with an empty onUpgrade: the table is created once and never migrated.
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDataBase() {
        db = getWritableDatabase();
    }

    public void InsertHistory(String text) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        db.insert("history", null, values);
    }

    public ArrayList<String> getHistory() {
        ArrayList<String> list = new ArrayList<>();
        // Ids only ever grow, so ordering by id descending lists the newest text first.
        Cursor c = db.query("history", new String[]{"text"}, null, null, null, null, "id DESC");
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        return list;
    }
}
