/*
 * Setup screen with two buttons built in code. check() runs on every resume and whenever the
 * window regains focus. The input method picker is a dialog over this screen, so closing it brings
 * focus back without necessarily calling onResume, and the focus check catches that case. Once the
 * keyboard is both enabled and the default input method, check() sets the result and finishes.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown while the keyboard is not enabled or not chosen: one button opens the system's input
 * settings, the other the input method picker; it returns once both hold.
 */
public class StartActivity extends AppCompatActivity {
    Button btnEnable, btnChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        btnEnable = new Button(this);
        btnEnable.setText(R.string.enable_keyboard);
        btnEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system screen where the keyboard is enabled. Returning from it
                // triggers onResume.
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
        btnChoose = new Button(this);
        btnChoose.setText(R.string.choose_keyboard);
        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
            }
        });
        layout.addView(btnEnable);
        layout.addView(btnChoose);
        setContentView(layout);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus matters, for example when the picker closes.
        if (hasFocus) {
            check();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        check();
    }

    // Enables the step still to do, and returns to the caller once the keyboard is enabled and
    // the default input method; started not for a result (the reminder), it goes on to the main
    // screen.
    void check() {
        boolean enabled = OptionsActivity.KeyboardIsEnabled(this);
        boolean chosen = OptionsActivity.KeyboardIsSet(this);
        // The enable button works only while the keyboard is not enabled. The choose button works
        // only after that, because the picker lists enabled input methods only.
        btnEnable.setEnabled(!enabled);
        btnChoose.setEnabled(enabled && !chosen);
        if (enabled && chosen) {
            // Read by a caller that used startActivityForResult.
            setResult(RESULT_OK);
            // getCallingActivity is null when the screen was not started for a result, so
            // OptionsActivity is opened explicitly.
            if (getCallingActivity() == null) startActivity(new Intent(this, OptionsActivity.class));
            finish();
        }
    }
}
