/*
 * The input method service itself. onCreate loads the settings, sets Utils.rootPath and the click
 * sound, and starts loading the selected language's dictionary file in the background.
 * onCreateInputView inflates the view and wires the strips. onStartInputView runs on every field
 * focus: it reloads the preferences, then repaints the background, the key skin and the top strip
 * and applies the layout again. Each key goes through onKey, which edits the text through the
 * current InputConnection. After that, autoCaps and showHints read the text before the cursor to
 * set shift and refill the suggestion strip.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Vibrator;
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
import com.zalnevan.ChoosePhotoFragment;


import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The input method service (the keyboard itself): the language strip, the layout grid, the
 * suggestion strip and the keys, over the saved keyboard background.
 */
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * Set in onCreate and null before it. Utils.setLangAdapter uses it to refresh the running
     * keyboard's language strip.
     */
    public static InputMethodService ims;
    // the keyboards of the layout grid's positions (lay1..lay5)
    static final int[] LAYOUTS = {R.xml.qwerty, R.xml.azerty, R.xml.qwertz, R.xml.lao, R.xml.symbols};
    /**
     * Indexes into LAYOUTS. autoCaps treats every position below LAO as an English layout.
     */
    static final int LAO = 3, SYMBOLS = 4;
    View root;
    PhotoKeyboardView kv;
    GridView langStrip, hintStrip;
    /**
     * Position in LAYOUTS of the keyboard now shown. The mode-change key toggles between SYMBOLS
     * and the selected entry's layout.
     */
    int layout;
    SoundPool sounds;
    int keyClick;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.loadPrefs(this);
        ims = this;
        // Must be set before the dictionary path is built and before getkeyboardbgfile is called.
        Utils.rootPath = getFilesDir().getAbsolutePath();
        sounds = new SoundPool.Builder().build();
        keyClick = sounds.load(this, R.raw.key_click, 1);
        File dictionary = new File(Utils.rootPath + "/dictionaries/" + Utils.selectLangName + ".txt");
        // Only a dictionary file that exists for selectLangName is loaded. The pool executor lets
        // the load run alongside other tasks rather than queued behind them.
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
            // Commits only the rest of the hint past the typed prefix, plus a space. For example,
            // with "hel" typed and hint "hello", it commits "lo ". showHints then runs on an empty
            // current word and shows nothing.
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
        Utils.loadPrefs(this);
        boolean land = landscape();
        // Uses a flat colour if this orientation's colour flag is set, and the saved image
        // otherwise.
        if (land ? Utils.islandscapebgcolorchange : Utils.ispotraitbgcolorchange) {
            root.setBackgroundColor(Utils.defaultBgColor);
        } else {
            // The two files are the ones Utils.saveBackground writes. If a file is missing,
            // createFromPath gives null and the background is cleared.
            root.setBackground(Drawable.createFromPath(land ? getFilesDir() + "/keyboard_image_land.png"
                    : Utils.getkeyboardbgfile(this).getPath()));
        }
        // the key skin, top strip and font the photo page's preview shows
        Drawable[] skin = ChoosePhotoFragment.keySkinAndTopBg(this);
        // mutate() keeps the alpha change from reaching other drawables that share the same state.
        // skin[1] can be null.
        if (skin[1] != null) skin[1].mutate().setAlpha(Utils.transparentTopbg);
        root.findViewById(R.id.top_strip).setBackground(skin[1]);
        kv.showLook(skin[0], ChoosePhotoFragment.keyFont(this));
        // Repeated on every start because reloaded preferences may have changed the languages or
        // the selected entry.
        setLangAdapter();
        SetSelectKeyBoard();
        showHints();
    }

    boolean landscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Shows the language strip over Utils.langueges; Utils.setLangAdapter calls it when they change. */
    public void setLangAdapter() {
        if (langStrip != null) {
            langStrip.setNumColumns(Utils.langueges.size());
            langStrip.setAdapter(new KeypadAdapter(this, Utils.langueges));
        }
    }

    /** The layout of the selected entry: (AZERTY), (QWERTZ), Lao, else QWERTY. */
    public void SetSelectKeyBoard() {
        // Falls back to selectLangName when selectedLang is outside the list, for example when the
        // list is empty. "x (AZERTY).1" maps to 1 and "Lao.0" maps to LAO. Any other entry maps to
        // 0.
        String entry = Utils.selectedLang < Utils.langueges.size() ? Utils.langueges.get(Utils.selectedLang) : Utils.selectLangName;
        gridLayoutClick(entry.contains("(AZERTY)") ? 1 : entry.contains("(QWERTZ)") ? 2 : entry.startsWith("Lao") ? LAO : 0);
    }

    /** Shows that layout, its keys taking the saved keyboard height of this orientation (-1: their own). */
    public void gridLayoutClick(int position) {
        layout = position;
        int height = landscape() ? Utils.DynamicKeyboardHeightLandScape : Utils.DynamicKeyboardHeight;
        kv.setKeyboard(new Keyboard(this, LAYOUTS[position]) {
            // Initialised before the block below runs. -1 keeps the height from the XML;
            // super.getHeight() is always the unscaled XML height.
            final int total = height == -1 ? super.getHeight() : height;

            {
                for (Key key : getKeys()) {
                    // Scales the top and bottom edges and takes the difference, so rounding leaves
                    // no gaps between rows. With an XML height of 200 and total 300, a key at y=50
                    // with h=50 gets bottom 150 and top 75, so h=75. The height must be computed
                    // before y changes.
                    key.height = (key.y + key.height) * total / super.getHeight() - key.y * total / super.getHeight();
                    key.y = key.y * total / super.getHeight();
                }
            }

            @Override
            public int getHeight() {
                // Reports the scaled height so the view sizes itself to it.
                return total;
            }
        });
        autoCaps();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            ic.deleteSurroundingText(1, 0);
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            kv.setShifted(!kv.isShifted());
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            // From the symbols layout it returns to the selected entry's layout; from any other
            // layout it goes to symbols.
            if (layout == SYMBOLS) SetSelectKeyBoard();
            else gridLayoutClick(SYMBOLS);
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            sendKeyChar('\n');
        } else {
            // auto correct: a word that is not among the loaded words takes its first suggestion
            if (primaryCode == ' ' && Utils.isAutoSpellEnable) {
                // Example: "hel" is not a loaded word and its first hint is "hello". The code
                // deletes "hel" and commits "hello", and the space is committed after it. A word
                // with no hints is left as typed.
                String word = currentWord();
                ArrayList<String> hints = suggestions(word);
                if (!DictionaryLoad.words.contains(word) && !hints.isEmpty()) {
                    ic.deleteSurroundingText(word.length(), 0);
                    ic.commitText(hints.get(0), 1);
                }
            }
            // Shift is one-shot: it is cleared after each character, and autoCaps may set it again
            // afterwards.
            String key = String.valueOf((char) primaryCode);
            ic.commitText(kv.isShifted() ? key.toUpperCase() : key, 1);
            kv.setShifted(false);
        }
        if (primaryCode != Keyboard.KEYCODE_SHIFT) autoCaps();
        showHints();
    }

    /** Auto caps: on the English layouts, shift at the field's start and after a sentence's end. */
    void autoCaps() {
        InputConnection ic = getCurrentInputConnection();
        // Only the last two characters are needed. A missing connection counts as empty text.
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(2, 0);
        String text = before == null ? "" : before.toString();
        // Sets shift at an empty field or after ". ", "? " or "! ". For example, "Hi. " ends in ".
        // ". It only ever sets shift, never clears it.
        if (Utils.isCapsOn && layout < LAO && (text.isEmpty() || text.matches("[.?!] "))) kv.setShifted(true);
    }

    /** The suggestion strip: the loaded words that start with the word before the cursor. */
    void showHints() {
        ArrayList<String> hints = suggestions(currentWord());
        // The adapter is refreshed even while the strip is hidden.
        hintStrip.setVisibility(Utils.SuggestionView ? View.VISIBLE : View.GONE);
        hintStrip.setAdapter(new HintAdapter(this, hints, Utils.selectedThemeNo, getResources().getDisplayMetrics().widthPixels));
    }

    /**
     * Returns the first three words, in DictionaryLoad.words order, that start with word. An empty
     * word returns none. The loop still walks the whole list after the third match.
     */
    ArrayList<String> suggestions(String word) {
        ArrayList<String> hints = new ArrayList<>();
        for (String w : DictionaryLoad.words) {
            if (!word.isEmpty() && w.startsWith(word) && hints.size() < 3) hints.add(w);
        }
        return hints;
    }

    String currentWord() {
        InputConnection ic = getCurrentInputConnection();
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(40, 0);
        String text = before == null ? "" : before.toString();
        // Takes the text after the last space or newline within 40 characters before the cursor.
        // With neither present, -1 + 1 gives the whole text. "say hel" gives "hel", and text
        // ending in a space gives "".
        return text.substring(Math.max(text.lastIndexOf(' '), text.lastIndexOf('\n')) + 1);
    }

    @Override
    public void onText(CharSequence text) {
        getCurrentInputConnection().commitText(text, 1);
    }

    @Override
    public void onPress(int primaryCode) {
        // Both channels use mFxVolume, at priority 1, with no loop and normal rate.
        if (Utils.isSoundOn) sounds.play(keyClick, Utils.mFxVolume, Utils.mFxVolume, 1, 0, 1f);
        if (Utils.isVibrateOn) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
        kv.showPreview(primaryCode);
    }

    @Override
    public void onRelease(int primaryCode) {
        // Pairs with showPreview in onPress.
        kv.preview.dismiss();
    }

    /**
     * Swipes are ignored.
     */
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
