package com.evvoro.myphotokeyboard.laokeyboard;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.GridView;

import com.adapter.HintAdapter;
import com.adapter.HorizontalAdapter;
import com.adapter.KeypadAdapter;
import com.asynctasks.DictionaryLoad;


import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The input method service (the keyboard itself): the language strip, the layout grid, the
 * suggestion strip and the keys, over the saved keyboard background.
 */
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    public static InputMethodService ims;
    // the keyboards of the layout grid's positions (lay1..lay5); the English ones follow CurrentLang
    static final int[] LAYOUTS = {R.xml.qwerty, R.xml.azerty, R.xml.qwertz, R.xml.lao, R.xml.symbols};
    static final int LAO = 3, SYMBOLS = 4;
    View root;
    KeyboardView kv;
    GridView langStrip, hintStrip;
    int layout;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.loadPrefs(this);
        ims = this;
        Utils.rootPath = getFilesDir().getAbsolutePath();
        File dictionary = new File(Utils.rootPath + "/dictionaries/" + Utils.selectLangName + ".txt");
        if (dictionary.exists()) new DictionaryLoad(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dictionary);
    }

    @Override
    public View onCreateInputView() {
        root = getLayoutInflater().inflate(R.layout.keyboard_view, null);
        kv = root.findViewById(R.id.keyboard);
        kv.setOnKeyboardActionListener(this);
        langStrip = root.findViewById(R.id.lang_strip);
        hintStrip = root.findViewById(R.id.hint_strip);
        hintStrip.setOnItemClickListener((parent, view, position, id) -> {
            String hint = (String) parent.getItemAtPosition(position);
            getCurrentInputConnection().commitText(hint.substring(currentWord().length()) + " ", 1);
            showHints();
        });
        ((GridView) root.findViewById(R.id.layout_grid)).setAdapter(new HorizontalAdapter(this,
                new ArrayList<>(Arrays.asList("QWERTY", "AZERTY", "QWERTZ", "Lao", "123"))));
        setLangAdapter();
        SetSelectKeyBoard();
        return root;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (land ? Utils.islandscapebgcolorchange : Utils.ispotraitbgcolorchange) {
            root.setBackgroundColor(Utils.defaultBgColor);
        } else {
            root.setBackground(Drawable.createFromPath(land ? getFilesDir() + "/keyboard_image_land.png"
                    : Utils.getkeyboardbgfile(this).getPath()));
        }
        showHints();
    }

    /** Shows the language strip over Utils.langueges; Utils.setLangAdapter calls it when they change. */
    public void setLangAdapter() {
        if (langStrip != null) {
            langStrip.setNumColumns(Utils.langueges.size());
            langStrip.setAdapter(new KeypadAdapter(this, Utils.langueges));
        }
    }

    public void SetSelectKeyBoard() {
        gridLayoutClick("Lao".equals(Utils.selectLangName) ? LAO : Utils.CurrentLang);
    }

    public void gridLayoutClick(int position) {
        layout = position;
        kv.setKeyboard(new Keyboard(this, LAYOUTS[position]));
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            ic.deleteSurroundingText(1, 0);
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            kv.setShifted(!kv.isShifted());
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            if (layout == SYMBOLS) SetSelectKeyBoard();
            else gridLayoutClick(SYMBOLS);
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            sendKeyChar('\n');
        } else {
            String key = String.valueOf((char) primaryCode);
            ic.commitText(kv.isShifted() ? key.toUpperCase() : key, 1);
            kv.setShifted(false);
        }
        showHints();
    }

    /** The suggestion strip: the loaded words that start with the word before the cursor. */
    void showHints() {
        ArrayList<String> hints = new ArrayList<>();
        String word = currentWord();
        for (String w : DictionaryLoad.words) {
            if (!word.isEmpty() && w.startsWith(word) && hints.size() < 3) hints.add(w);
        }
        hintStrip.setVisibility(Utils.SuggestionView ? View.VISIBLE : View.GONE);
        hintStrip.setAdapter(new HintAdapter(this, hints, Utils.selectedThemeNo, getResources().getDisplayMetrics().widthPixels));
    }

    String currentWord() {
        InputConnection ic = getCurrentInputConnection();
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(40, 0);
        String text = before == null ? "" : before.toString();
        return text.substring(Math.max(text.lastIndexOf(' '), text.lastIndexOf('\n')) + 1);
    }

    @Override
    public void onText(CharSequence text) {
        getCurrentInputConnection().commitText(text, 1);
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
