/*
 * Puts FontSetFragment into the content area as the whole screen.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnevan.FontSetFragment;

/**
 * Hosts the fonts page for the photo page, which refreshes its preview when this returns.
 */
public class FontSetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RESULT_OK is set at the start, so leaving by any route reports OK and the caller always
        // refreshes.
        setResult(RESULT_OK);
        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FontSetFragment()).commit();
        }
    }
}
