/*
 * Has no layout of its own: it only shows a dialog and ends from either button.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by back on the main screen: asks whether to leave; yes closes the app, no returns.
 */
public class Exit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be cancelled, so back or a tap outside cannot close it and leave an
        // empty activity behind.
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity ends this activity and the ones below it in the task that
                        // share its affinity.
                        finishAffinity();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this activity ends, revealing the screen beneath it.
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
