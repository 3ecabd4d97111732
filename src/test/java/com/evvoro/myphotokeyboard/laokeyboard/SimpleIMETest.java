package com.evvoro.myphotokeyboard.laokeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.asynctasks.DictionaryLoad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SimpleIMETest {
    Context context = RuntimeEnvironment.getApplication();
    EditText field = new EditText(context);
    SimpleIME ime;

    @Before
    public void startKeyboard() {
        Utils.langueges.clear();
        Utils.langueges.addAll(Arrays.asList("English.0", "English(AZERTY).1", "English(QWERTZ).2", "Lao.0"));
        Utils.setLangAdapter(context);
        Utils.selectLangName = "English";
        Utils.CurrentLang = 0;
        ime = KeyboardStart.start(field);
    }

    String firstKey() {
        return ime.kv.getKeyboard().getKeys().get(0).label.toString();
    }

    @Test
    public void pickingALanguageInTheStripSavesItAndShowsItsKeyboard() {
        GridView strip = ime.root.findViewById(R.id.lang_strip);
        assertEquals("q", firstKey());
        strip.getChildAt(1).performClick();
        assertEquals("a", firstKey());
        strip.getChildAt(3).performClick();
        assertEquals("ຢ", firstKey());
        SharedPreferences prefs = context.getSharedPreferences(Utils.THEME_PREFS, 0);
        assertEquals(0, prefs.getInt("CurrLang", -1));
        assertEquals(3, prefs.getInt("SelectLang", -1));
        assertEquals("Lao", prefs.getString("SelectLangName", null));
    }

    @Test
    public void aLayoutTapSwitchesLayout() {
        ((GridView) ime.root.findViewById(R.id.layout_grid)).getChildAt(4).performClick();
        assertEquals("1", firstKey());
    }

    @Test
    public void aKeyPressTypesIntoTheField() {
        for (int key : new int[]{'h', -1, 'i', ' ', 'x', -5}) KeyboardStart.press(ime, key);
        assertEquals("hI ", field.getText().toString());
    }

    @Test
    public void typingAPrefixShowsTheDictionaryWordsAndATapTypesOne() throws Exception {
        File dictionary = new File(context.getFilesDir(), "dictionaries/English.txt");
        dictionary.getParentFile().mkdirs();
        Files.write(dictionary.toPath(), "hello\nhelp\nworld\n".getBytes());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((GridView) ime.root.findViewById(R.id.lang_strip)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("hello", "help", "world"), DictionaryLoad.words);

        KeyboardStart.press(ime, 'h');
        KeyboardStart.press(ime, 'e');
        shadowOf(Looper.getMainLooper()).idle();
        GridView hints = ime.root.findViewById(R.id.hint_strip);
        assertEquals(2, hints.getChildCount());
        hints.performItemClick(hints.getChildAt(1), 1, 1);
        assertEquals("help ", field.getText().toString());
    }
}
