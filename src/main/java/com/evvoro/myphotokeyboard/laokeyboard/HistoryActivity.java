/*
 * Reads the whole history once in onCreate and shows it in a plain ListView; new entries only
 * appear when the activity is opened again.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the texts the speech-to-text page saved, newest first.
 */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBHelper dbHelper = new DBHelper(this);
        dbHelper.openDataBase();
        ListView lv = new ListView(this);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dbHelper.getHistory()));
        // getHistory has already copied the rows into a list, so the database can be closed before
        // the list is shown.
        dbHelper.close();
        setContentView(lv);
    }
}
