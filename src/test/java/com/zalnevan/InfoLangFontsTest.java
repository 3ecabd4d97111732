/*
 * Tests several OptionsActivity tabs through startAt, which launches the activity as the launcher
 * would and shows the chosen tab. page() reaches a tab's fragment view, and prefs() reads the
 * theme preferences. The tests check the info images, the language list held in the static
 * Utils.langueges, dictionary loading, the fonts tab's system list and buttons, FontSetActivity
 * and the test keyboard field. Much of this state is static in Utils, DictionaryLoad and
 * FontManager. reset() and the start of each test put it back, so tests do not depend on their
 * order.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.asynctasks.DictionaryLoad;
import com.evvoro.myphotokeyboard.laokeyboard.FontSetActivity;
import com.evvoro.myphotokeyboard.laokeyboard.KeyboardSetup;
import com.evvoro.myphotokeyboard.laokeyboard.OptionsActivity;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;
import com.system.fonts.FontManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** Tabs 0 (info), 3 (languages), 6 (fonts) and 8 (test keyboard), and FontSetActivity. */
@RunWith(RobolectricTestRunner.class)
public class InfoLangFontsTest {

    /** Starts the app from its launcher intent, as OptionsActivityTest does, and shows tab n. */
    public static ViewPager startAt(int tab) {
        Context app = RuntimeEnvironment.getApplication();
        KeyboardSetup.enableAndChoose(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        OptionsActivity activity = Robolectric.buildActivity(OptionsActivity.class, launch).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    static View page(ViewPager pager, int n) {
        // The fragment's view is null until the pager has created that page. Callers use startAt
        // first, or a pager already shown.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, n)).getView();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Utils.THEME_PREFS, 0);
    }

    /** Back to a fresh start's state: other tests open the photo page, which loads the current font. */
    @After
    public void reset() {
        Utils.CurrentFontStyle = 0;
        Utils.langueges.clear();
        // The backup dictionary is a file outside the app folder, so the apply test's copy would
        // otherwise reach later tests.
        new File(Utils.backupPath, "Lao.txt").delete();
    }

    @Test
    public void infoShowsItsFiveInstructionImages() {
        View info = page(startAt(0), 0);
        for (int id : new int[]{R.id.changeLanguage, R.id.voiceInput, R.id.emojis, R.id.arts, R.id.theme}) {
            ImageView image = info.findViewById(id);
            assertNotNull(image.getDrawable());
            // isShown needs the image and all its parents to be visible. A height above 0 means
            // layout gave it room.
            assertTrue(image.isShown() && image.getHeight() > 0);
        }
    }

    static boolean shownOn(ListView list, int row) {
        // Builds a new row view from the adapter's current state and reads its radio button. The
        // result reflects the data, not a row already on screen.
        return ((RadioButton) list.getAdapter().getView(row, null, list).findViewById(R.id.langselection)).isChecked();
    }

    @Test
    public void languageRowsShowTheirEntryAndATapAddsOrRemovesItAndKeepsOne() {
        // With an empty list, the start seeds the language entries. Entries read "Name.N".
        Utils.langueges.clear();
        Utils.CurrentLang = 0;
        ListView list = page(startAt(3), 3).findViewById(R.id.listlang);
        // first start: both seeded entries show on, the English row's entry seeded once
        assertEquals(Arrays.asList("English.1", "English(AZERTY).1", "English(QWERTZ).2", "Lao.0"), Utils.langueges);
        assertTrue(shownOn(list, 0) && shownOn(list, 1));
        // Row 0 is Lao and row 1 is English. Tapping a row whose entry is present removes it from
        // the list and from the saved "langueges" string.
        list.getAdapter().getView(1, null, list).performClick();
        assertFalse(Utils.langueges.contains("English.1") || shownOn(list, 1));
        assertFalse(prefs().getString("langueges", "").contains("English.1"));
        list.getAdapter().getView(1, null, list).performClick();
        // The second tap adds English back and makes it the current language. The filter count
        // checks it was added only once.
        assertEquals(1, Utils.CurrentLang);
        assertTrue(shownOn(list, 1));
        assertEquals(1, Utils.langueges.stream().filter(e -> e.startsWith("English.")).count());
        assertTrue(prefs().getString("langueges", "").contains("English.1"));
        // the row's own button removes and adds back the same way
        View laoButton = list.getAdapter().getView(0, null, list).findViewById(R.id.langselection);
        laoButton.performClick();
        assertFalse(Utils.langueges.contains("Lao.0") || shownOn(list, 0));
        list.getAdapter().getView(0, null, list).findViewById(R.id.langselection).performClick();
        assertTrue(Utils.langueges.contains("Lao.0") && shownOn(list, 0));

        // With only Lao left, tapping Lao must keep it. The list never drops to zero entries.
        Utils.langueges.clear();
        Utils.langueges.add("Lao.0");
        View lao = list.getAdapter().getView(0, null, list);
        lao.performClick();
        assertEquals(Arrays.asList("Lao.0"), Utils.langueges);
        assertTrue(((RadioButton) lao.findViewById(R.id.langselection)).isChecked());
    }

    @Test
    public void choosingALanguageSelectsItsOwnEntryAddedOnce() {
        Utils.langueges.clear();
        Utils.CurrentLang = Utils.selectedLang = 0;
        ListView list = page(startAt(3), 3).findViewById(R.id.listlang);
        // The whole-row tap removes English.1, so selectedLang 0 now indexes Lao.0.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("Lao.0", Utils.langueges.get(Utils.selectedLang));
        list.getAdapter().getView(1, null, list).findViewById(R.id.langselection).performClick();
        // Re-adding English puts its entry at the end, at index 3 of the four, and selectedLang
        // must point at it. The SelectLang preference holds that same 3.
        assertEquals("English.1", Utils.langueges.get(Utils.selectedLang));
        assertEquals("English", Utils.selectLangName);
        assertEquals(3, prefs().getInt("SelectLang", -1));
        assertEquals("English", prefs().getString("SelectLangName", null));
        assertEquals(Arrays.asList("English(AZERTY).1", "English(QWERTZ).2", "Lao.0", "English.1"), Utils.langueges);
    }

    @Test
    public void applyLoadsTheSelectedLanguagesDictionaryAndBackup() throws Exception {
        // a first start: nothing picked, so the keyboard's first language, Lao
        Utils.langueges.clear();
        Utils.selectedLang = 0;
        Utils.selectLangName = "Lao";
        File dictionaries = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dictionaries");
        dictionaries.mkdirs();
        Files.write(new File(dictionaries, "English.txt").toPath(), "apple\n".getBytes());
        // The English dictionary must stay unloaded, since only the selected language is loaded.
        Files.write(new File(dictionaries, "Lao.txt").toPath(), "ສະບາຍດີ\nລາວ\n".getBytes());
        new File(Utils.backupPath).mkdirs();
        Files.write(new File(Utils.backupPath, "Lao.txt").toPath(), "ນໍ້າ\n".getBytes());
        DictionaryLoad.words.clear();

        page(startAt(3), 3).findViewById(R.id.button1).performClick();
        // Loading runs off the main thread. The loop polls up to 200 times, 10 ms each (about 2
        // s), draining the looper each time, until three words have arrived.
        for (int i = 0; i < 200 && DictionaryLoad.words.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two words come from the Lao dictionary and one from its backup file; all three must be
        // loaded.
        assertTrue(DictionaryLoad.words.containsAll(Arrays.asList("ສະບາຍດີ", "ລາວ", "ນໍ້າ")));
        assertFalse(DictionaryLoad.words.contains("apple"));
    }

    @Test
    public void fontsTabListsSystemFontsAndItsButtonsSwitchPages() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sysfonts");
        dir.mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fonts/Ultra.ttf");
             OutputStream out = new FileOutputStream(new File(dir, "x.ttf"))) {
            in.transferTo(out);
        }
        // The system-font scan then sees only this one copied file, so the System page has exactly
        // one row.
        FontManager.fontDirs = new String[]{dir.getPath()};

        View fonts = page(startAt(6), 6);
        ViewPager pages = fonts.findViewById(R.id.viewPager);
        ListView system = page(pages, 1).findViewById(R.id.fontlist);
        assertEquals(1, system.getAdapter().getCount());
        View row = system.getAdapter().getView(0, null, system);
        // The shown name matches neither the asset name nor "x.ttf", so it is taken from the font
        // file's contents.
        assertEquals("DejaVu Sans Mono Oblique", ((TextView) row.findViewById(R.id.textlang)).getText().toString());
        row.performClick();
        // The 27 free fonts take styles 0 to 26, so the first system font is style 27.
        assertEquals(27, Utils.CurrentFontStyle);
        assertEquals(27, prefs().getInt("CurrFontStyle", -1));

        fonts.findViewById(R.id.btnSystemFont).performClick();
        assertEquals(1, pages.getCurrentItem());
        fonts.findViewById(R.id.btnFreeFont).performClick();
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void fontSetActivityListsBundledFontsAndATapSetsTheStyle() {
        FontSetActivity activity = Robolectric.buildActivity(FontSetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView free = activity.findViewById(R.id.fontlist);
        // All 27 bundled fonts are listed. Row 3's style equals its row index.
        assertEquals(27, free.getAdapter().getCount());
        View row = free.getAdapter().getView(3, null, free);
        assertEquals("Aardvark Cafe Font", ((TextView) row.findViewById(R.id.textlang)).getText().toString());
        row.performClick();
        assertEquals(3, Utils.CurrentFontStyle);
        assertEquals(3, prefs().getInt("CurrFontStyle", -1));
    }

    @Test
    public void testKeyboardFieldTakesFocusAndAsksForTheKeyboard() {
        View field = page(startAt(8), 8).findViewById(R.id.editText);
        // The field must hold focus and have the soft keyboard shown once tab 8 is displayed.
        assertTrue(field.isFocused());
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }
}
