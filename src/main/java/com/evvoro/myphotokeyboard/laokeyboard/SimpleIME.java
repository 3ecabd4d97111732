package com.evvoro.myphotokeyboard.laokeyboard;

import android.inputmethodservice.InputMethodService;

/**
 * The input method service (the keyboard itself).
 */
public class SimpleIME extends InputMethodService {
    public static InputMethodService ims;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.loadPrefs(this);
        ims = this;
    }

    public void SetSelectKeyBoard() {
    }

    public void gridLayoutClick(int position) {
    }
}
