/*
 * Makes SimpleIME the enabled and default input method in Robolectric's input method manager and
 * secure settings. Tests and runners call this before starting OptionsActivity, so the app treats
 * the keyboard as set up.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;

/** Test helper: makes SimpleIME the enabled, default input method, as the user does in StartActivity. */
public final class KeyboardSetup {
    private KeyboardSetup() {
    }

    public static void enableAndChoose(Context context) {
        ComponentName ime = new ComponentName(context, SimpleIME.class);
        InputMethodInfo info = new InputMethodInfo(ime.getPackageName(), ime.getClassName(), "Lao", null);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Set in both the enabled list and the full list, so checks against either one find
        // SimpleIME.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(info));
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(info));
        // The short flattened component name is the form stored as the default input method.
        // StartExitReminderTest puts another name here to show the not-chosen case.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.flattenToShortString());
    }
}
