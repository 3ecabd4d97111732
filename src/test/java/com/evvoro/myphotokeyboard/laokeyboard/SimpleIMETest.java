/*
 * Drives a started SimpleIME over an EditText. Each test writes preferences into THEME_PREFS and
 * reopens the keyboard, or touches keys by code. It then checks the field's text, the shown keys,
 * the drawing, the sounds and the vibration. The Utils language state is static, so @Before
 * reseeds it for every test. The helpers all go through KeyboardStart.touch, which finds a key by
 * its first code.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.asynctasks.DictionaryLoad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.json.JSONArray;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class SimpleIMETest {
    /**
     * The field that every typed character is committed to.
     */
    Context context = RuntimeEnvironment.getApplication();
    EditText field = new EditText(context);
    SimpleIME ime;

    @Before
    public void startKeyboard() {
        // Auto-caps is turned off by default, so typed letters stay lowercase. With it on, "hi"
        // would become "Hi" (see autoCapsShiftsAtTheStartAndAfterASentence).
        context.getSharedPreferences(Utils.THEME_PREFS, 0).edit().putBoolean("capsEnable", false).commit();
        // Utils.langueges is static and keeps its contents between tests, so it is cleared before
        // reseeding.
        Utils.langueges.clear();
        Utils.langueges.addAll(Arrays.asList("English.1", "English(AZERTY).1", "English(QWERTZ).2", "Lao.0"));
        Utils.setLangAdapter(context);
        Utils.selectLangName = "English";
        // Entry 0 ("English.1") is selected, so the first key shown is "q".
        Utils.CurrentLang = Utils.selectedLang = 0;
        ime = KeyboardStart.start(field);
    }

    /** Saves settings in THEME_PREFS as the settings pages save them, then opens the keyboard again. */
    void reopen(Consumer<SharedPreferences.Editor> settings) {
        SharedPreferences.Editor edit = context.getSharedPreferences(Utils.THEME_PREFS, 0).edit();
        settings.accept(edit);
        edit.commit();
        // Starting the input view again makes the keyboard read the new preferences. The looper is
        // then drained so their effects show up before any assertion.
        ime.onStartInputView(new EditorInfo(), false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the shown keys one after the other, 150 ms apart, without lifting the finger. */
    long slide(String keys, long time) {
        for (int i = 0; i < keys.length(); i++) {
            // Only the first key gets ACTION_DOWN; the rest are ACTION_MOVE, so the finger never
            // lifts. The returned time is the last touch: for "tyuiop" starting at t, the touches
            // fall at t+150 through t+900, and t+900 is returned.
            touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, keys.charAt(i), time += 150);
        }
        return time;
    }

    void touch(int action, int code, long time) {
        KeyboardStart.touch(ime, action, code, time);
    }

    /** Draws the keys on a canvas that keeps what was drawn. */
    Canvas drawKeys() {
        // This test class sets no GraphicsMode, so the shadow canvas records each drawn text and
        // path for later reading.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1000, Bitmap.Config.ARGB_8888));
        ime.kv.draw(canvas);
        return canvas;
    }

    void type(String text) {
        for (char key : text.toCharArray()) KeyboardStart.press(ime, key);
    }

    String firstKey() {
        // The label of the first key identifies the layout: "q" for English, "a" for the AZERTY
        // entry, "ຢ" for Lao.
        return ime.kv.getKeyboard().getKeys().get(0).label.toString();
    }

    @Test
    public void pickingALanguageInTheStripSavesItAndShowsItsKeyboard() {
        GridView strip = ime.root.findViewById(R.id.lang_strip);
        // Tapping strip entries swaps the keys right away: entry 1 gives "a", entry 3 gives "ຢ".
        assertEquals("q", firstKey());
        strip.getChildAt(1).performClick();
        assertEquals("a", firstKey());
        strip.getChildAt(3).performClick();
        assertEquals("ຢ", firstKey());
        SharedPreferences prefs = context.getSharedPreferences(Utils.THEME_PREFS, 0);
        // After the taps, the strip position (3) and name ("Lao") are saved, and CurrLang is saved
        // as 0.
        assertEquals(0, prefs.getInt("CurrLang", -1));
        assertEquals(3, prefs.getInt("SelectLang", -1));
        assertEquals("Lao", prefs.getString("SelectLangName", null));
    }

    @Test
    public void theKeysAreThoseOfTheHighlightedEntry() {
        Utils.selectLangName = "Lao";
        // With the name set to "Lao", reopening highlights strip entry 3 with the selected
        // background and shows the Lao keys.
        reopen(e -> { });
        GridView strip = ime.root.findViewById(R.id.lang_strip);
        assertEquals(R.drawable.patti_bg_selected, shadowOf(strip.getChildAt(3).getBackground()).getCreatedFromResId());
        assertEquals("ຢ", firstKey());
        // Saves SelectLang 0 together with CurrLang 1. The first key is "q" (entry 0), not "a"
        // (entry 1), so the saved SelectLang decides the keys.
        reopen(e -> e.putInt("SelectLang", 0).putString("SelectLangName", "English").putInt("CurrLang", 1));
        assertEquals("q", firstKey());
    }

    @Test
    public void aLayoutTapSwitchesLayout() {
        ((GridView) ime.root.findViewById(R.id.layout_grid)).getChildAt(4).performClick();
        // Layout grid child 4 switches to a layout whose first key is "1".
        assertEquals("1", firstKey());
    }

    @Test
    public void aKeyPressTypesIntoTheField() {
        // The -1 key (shift) capitalises only the next letter, and the -5 key (delete) removes the
        // "x". So h, shift, i, space, x, delete leaves "hI ".
        for (int key : new int[]{'h', -1, 'i', ' ', 'x', -5}) KeyboardStart.press(ime, key);
        assertEquals("hI ", field.getText().toString());
    }

    @Test
    public void typingAPrefixShowsTheDictionaryWordsAndATapTypesOne() throws Exception {
        // The word list is read from files/dictionaries/English.txt, one word per line.
        File dictionary = new File(context.getFilesDir(), "dictionaries/English.txt");
        dictionary.getParentFile().mkdirs();
        Files.write(dictionary.toPath(), "hello\nhelp\nworld\n".getBytes());
        // Runs AsyncTasks on the calling thread, so the dictionary load finishes during the tap on
        // entry 0.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((GridView) ime.root.findViewById(R.id.lang_strip)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("hello", "help", "world"), DictionaryLoad.words);

        KeyboardStart.press(ime, 'h');
        KeyboardStart.press(ime, 'e');
        shadowOf(Looper.getMainLooper()).idle();
        GridView hints = ime.root.findViewById(R.id.hint_strip);
        // The prefix "he" matches "hello" and "help" but not "world", so two hints show. Tapping
        // hint 1 replaces the typed "he" with "help" and a space.
        assertEquals(2, hints.getChildCount());
        hints.performItemClick(hints.getChildAt(1), 1, 1);
        assertEquals("help ", field.getText().toString());
    }

    @Test
    public void theKeysTakeTheSavedHeightOfEachOrientation() {
        // Portrait and landscape heights are stored separately. After switching the qualifiers to
        // landscape, reopening applies the landscape value.
        reopen(e -> e.putInt("keyboardHeight", 1371).putInt("keyboardHeightLand", 500));
        assertEquals(1371, ime.kv.getHeight());
        RuntimeEnvironment.setQualifiers("+land");
        reopen(e -> { });
        assertEquals(500, ime.kv.getHeight());
    }

    @Test
    public void theKeysShowTheSavedSkinTransparencyTextColourAndFont() {
        // tmpPos 1 picks the set-31 backgrounds. KeyTrans and transparentTopbg become the key-skin
        // and top-strip alpha values (102 and 204). textColorCode applies because
        // isColorCodeChange is true. The fonts come from a JSON list, with CurrFontStyle 1 chosen.
        reopen(e -> e.putInt("tmpPos", 1).putInt("KeyTrans", 102).putInt("transparentTopbg", 204)
                .putBoolean("isColorCodeChange", true).putInt("textColorCode", 0xFF00E5FF)
                .putString("allfonts", new JSONArray(Arrays.asList(Utils.fontFromAsset1)).toString()).putInt("CurrFontStyle", 1));
        Drawable top = ime.root.findViewById(R.id.top_strip).getBackground();
        assertEquals(R.drawable.top_bg31, shadowOf(top).getCreatedFromResId());
        assertEquals(204, top.getAlpha());
        assertEquals(R.drawable.key_unpresed31, shadowOf(ime.kv.keySkin).getCreatedFromResId());
        assertEquals(102, ime.kv.keySkin.getAlpha());

        // Event 0 is the first label drawn, the "q" key. Its paint carries the saved text colour
        // and the Closeup asset typeface.
        ShadowCanvas.TextHistoryEvent q = shadowOf(drawKeys()).getDrawnTextEvent(0);
        assertEquals("q", q.text);
        assertEquals(0xFF00E5FF, q.paint.getColor());
        assertEquals("fonts/Closeup.ttf", shadowOf(q.paint.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void theKeyPreviewFollowsItsSettings() {
        // The preview shows on key down with the saved hint colour and hides on key up. popupAnim
        // controls whether it gets an AlphaAnimation, and prevEnable turned off means no preview
        // at all.
        reopen(e -> e.putBoolean("prevEnable", true).putInt("hintColorCode", 0xFF00AA00).putBoolean("popupAnim", true));
        touch(MotionEvent.ACTION_DOWN, 'q', SystemClock.uptimeMillis());
        assertTrue(ime.kv.preview.isShowing());
        assertEquals("q", ime.kv.previewText.getText().toString());
        assertEquals(0xFF00AA00, ime.kv.previewText.getCurrentTextColor());
        assertTrue(ime.kv.previewText.getAnimation() instanceof AlphaAnimation);
        touch(MotionEvent.ACTION_UP, 'q', SystemClock.uptimeMillis());
        assertFalse(ime.kv.preview.isShowing());

        reopen(e -> e.putBoolean("popupAnim", false));
        touch(MotionEvent.ACTION_DOWN, 'w', SystemClock.uptimeMillis());
        assertTrue(ime.kv.preview.isShowing());
        assertNull(ime.kv.previewText.getAnimation());
        touch(MotionEvent.ACTION_UP, 'w', SystemClock.uptimeMillis());

        reopen(e -> e.putBoolean("prevEnable", false));
        touch(MotionEvent.ACTION_DOWN, 'e', SystemClock.uptimeMillis());
        assertFalse(ime.kv.preview.isShowing());
    }

    @Test
    public void aKeyClicksAtTheSavedVolumeOnlyWithSoundOn() {
        // The saved level 0.3 becomes the click's left volume. With sound off, a second press adds
        // no playback, so the count stays at 1.
        reopen(e -> e.putBoolean("soundEnable", true).putFloat("soundLevel", 0.3f));
        KeyboardStart.press(ime, 'q');
        List<ShadowSoundPool.Playback> clicks = shadowOf(ime.sounds).getResourcePlaybacks(R.raw.key_click);
        assertEquals(1, clicks.size());
        assertEquals(0.3f, clicks.get(0).leftVolume, 0);
        reopen(e -> e.putBoolean("soundEnable", false));
        KeyboardStart.press(ime, 'q');
        assertEquals(1, shadowOf(ime.sounds).getResourcePlaybacks(R.raw.key_click).size());
    }

    @Test
    public void aKeyVibratesOnlyWithVibrateOn() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        reopen(e -> e.putBoolean("vibEnable", false));
        KeyboardStart.press(ime, 'q');
        assertFalse(shadowOf(vibrator).isVibrating());
        reopen(e -> e.putBoolean("vibEnable", true));
        KeyboardStart.press(ime, 'q');
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void autoCapsShiftsAtTheStartAndAfterASentence() {
        reopen(e -> e.putBoolean("capsEnable", true));
        // With caps on, the first letter and the first letter after ". " are shifted: "hi. ok"
        // becomes "Hi. Ok".
        type("hi. ok");
        assertEquals("Hi. Ok", field.getText().toString());
        field.setText("");
        reopen(e -> e.putBoolean("capsEnable", false));
        type("hi");
        assertEquals("hi", field.getText().toString());
    }

    @Test
    public void autoCorrectTakesTheFirstSuggestionForAnUnknownWord() {
        // The dictionary list is static, so it is replaced directly here instead of loaded from a
        // file.
        DictionaryLoad.words.clear();
        DictionaryLoad.words.addAll(Arrays.asList("hello", "help"));
        reopen(e -> e.putBoolean("isAutoSpellEnable", true));
        // Typing a space after the unknown "hel" replaces it with the first suggestion, "hello".
        // The known word "help" is kept as typed.
        type("hel help ");
        assertEquals("hello help ", field.getText().toString());
        field.setText("");
        reopen(e -> e.putBoolean("isAutoSpellEnable", false));
        type("hel ");
        assertEquals("hel ", field.getText().toString());
    }

    @Test
    public void swipeTypingTypesTheWordThePathSpells() {
        DictionaryLoad.words.clear();
        DictionaryLoad.words.addAll(Arrays.asList("tap", "top"));
        reopen(e -> e.putBoolean("swipeEnable", true).putInt("swipeColorCode", -1));
        // The finger passes t, y, u, i, o and p. Of "tap" and "top", only "top" fits that path, so
        // lifting on p types "top ".
        long time = slide("tyuiop", SystemClock.uptimeMillis());
        assertEquals(-14521120, shadowOf(drawKeys()).getDrawnPathPaint(0).getColor());
        touch(MotionEvent.ACTION_UP, 'p', time + 150);
        assertEquals("top ", field.getText().toString());
        // The slide starts 300 ms after the last one so it is separate in time. The path "qw"
        // spells no dictionary word, so lifting types nothing.
        touch(MotionEvent.ACTION_UP, 'w', slide("qw", time + 300) + 150);
        assertEquals("top ", field.getText().toString());

        reopen(e -> e.putBoolean("swipeEnable", false));
        // With swipe off, only the key under the lifted finger is typed, so "top " gains just "p".
        touch(MotionEvent.ACTION_UP, 'p', slide("top", time + 1000) + 150);
        assertEquals("top p", field.getText().toString());
    }
}
