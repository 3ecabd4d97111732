/*
 * Checks the theme screens, tab 2 of the options screen and the online theme list activity, which
 * share a pager of photo, colour and gradient theme lists. Before each test a theme folder holding
 * a copied picture is placed under Utils.SDPATH, as a downloaded theme would be, so the lists show
 * it after the bundled themes. ready() deletes the keyboard background file once a screen is open,
 * so a test can prove a tap wrote it by its length. Theme lists and images load in the background,
 * so taps go through await(), which advances the looper and sleeps until the view exists.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;
import com.online.LazyThemeAdapter;
import com.online.ListOnlineThemeActivity;
import com.online.OfflineKeypadThemeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Tab 2 of OptionsActivity and ListOnlineThemeActivity: photo, colour and gradient themes. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    /**
     * Screen opened last, needed to find the background file and read results through its shadow.
     */
    Activity activity;
    /**
     * Keyboard background file for the open screen, deleted on open so its length shows whether a
     * theme was applied.
     */
    File background;

    /** A theme folder under Utils.SDPATH holding its picture, as a downloaded theme has. */
    @Before
    public void themeFolder() throws Exception {
        File folder = new File(Utils.SDPATH, "mine");
        folder.mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("albums/1forest.png")) {
            Files.copy(in, new File(folder, "mine.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // With no saved photo a tap applies the theme at once, without the confirm dialog.
        Utils.savephoto = false;
    }

    View openTab() {
        ViewPager pager = InfoLangFontsTest.startAt(2);
        activity = (Activity) pager.getContext();
        return ready(InfoLangFontsTest.page(pager, 2));
    }

    View openActivity() {
        // Clears the static rootPath before the activity starts.
        Utils.rootPath = null;
        activity = Robolectric.buildActivity(ListOnlineThemeActivity.class).setup().get();
        return ready(activity.findViewById(android.R.id.content));
    }

    View ready(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        // The file is deleted after the screen has settled, so only a later tap can write it
        // again.
        background = Utils.getkeyboardbgfile(activity);
        background.delete();
        return root;
    }

    static RecyclerView page(View root, int n) {
        return (RecyclerView) InfoLangFontsTest.page(root.findViewById(R.id.viewPager), n);
    }

    /** Lets background loads (theme lists, Picasso) finish, for up to 5 s. */
    static void await(BooleanSupplier done) throws Exception {
        // At most 100 rounds of 100 ms looper time plus 50 ms real sleep, so about 5 s of real
        // waiting before giving up.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads time to post their results to the main
            // looper.
            Thread.sleep(50);
        }
    }

    /** Waits for the page's list to load and lay out, then taps the item. */
    static void tap(RecyclerView list, int position) throws Exception {
        // The holder exists only once the list has loaded and laid out that position.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    int saved(String key) {
        return InfoLangFontsTest.prefs().getInt(key, -1);
    }

    @Test
    public void photoThemesListAssetsAndFoldersAndATapAppliesOne() throws Exception {
        for (View root : Arrays.asList(openTab(), openActivity())) {
            RecyclerView list = page(root, 0);
            tap(list, 1);
            // The count of 4 is the bundled themes plus the test's theme folder, which sits at
            // position 3.
            assertEquals(4, list.getAdapter().getItemCount());
            assertTrue(background.length() > 0);
            // Tapping position 1 saves 1 as the theme number.
            assertEquals(1, saved("theme_no"));
            assertEquals("Theme Applied Succesfully", ShadowToast.getTextOfLatestToast());
            background.delete();
            // Deleting the file first shows this tap writes the background again.
            tap(list, 3); // the theme folder, after the bundled themes, gives its own picture
            assertTrue(background.length() > 0);
        }
    }

    @Test
    public void withASavedPhotoAThemeTapAsksFirst() throws Exception {
        // A saved photo makes a tap ask before replacing it.
        Utils.savephoto = true;
        RecyclerView list = page(openActivity(), 0);
        tap(list, 2);
        assertEquals(4, list.getAdapter().getItemCount());
        // Nothing is written until the user confirms.
        assertFalse(background.exists());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.Alert_string), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(background.length() > 0);
        // Confirming clears the saved-photo flag, returns the tapped position as "selected" and
        // finishes the activity.
        assertFalse(Utils.savephoto);
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("selected", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void colourThemesSetTheBackgroundColourForBothOrientations() throws Exception {
        // The index goes up by one per screen, so the second screen is checked with a different
        // colour than the first.
        int colour = 4;
        for (View root : Arrays.asList(openTab(), openActivity())) {
            // Both flags start false so the assertions show one tap sets them both.
            Utils.ispotraitbgcolorchange = Utils.islandscapebgcolorchange = false;
            root.findViewById(R.id.btncolor).performClick();
            tap(page(root, 1), colour);
            assertEquals(Utils.colorThemesColor[colour], Utils.defaultBgColor);
            assertTrue(Utils.ispotraitbgcolorchange && Utils.islandscapebgcolorchange);
            assertEquals(Utils.colorThemesColor[colour++], saved("defaultBgColor"));
        }
    }

    @Test
    public void gradientThemesWriteTheGradientBackground() throws Exception {
        for (View root : Arrays.asList(openTab(), openActivity())) {
            root.findViewById(R.id.btngradient).performClick();
            tap(page(root, 2), 1);
            assertTrue(background.length() > 0);
            assertEquals(1, saved("theme_no"));
            background.delete();
            tap(page(root, 2), 3); // the theme folder
            assertTrue(background.length() > 0);
            background.delete();
        }
    }

    @Test
    public void theThreeButtonsSwitchPagesAndIcons() {
        int[] buttons = {R.id.btnphoto, R.id.btncolor, R.id.btngradient};
        int[] pressed = {R.drawable.theme_pressed, R.drawable.color_pressed, R.drawable.gradient_pressed};
        for (View root : Arrays.asList(openTab(), openActivity())) {
            ViewPager pager = root.findViewById(R.id.viewPager);
            // Visiting pages 2, 1, 0 makes every click move to a different page.
            for (int page : new int[] {2, 1, 0}) {
                root.findViewById(buttons[page]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(page, pager.getCurrentItem());
                for (int b = 0; b < 3; b++) {
                    ImageView icon = root.findViewById(buttons[b]);
                    // Identity of the constant state marks the pressed icon; only the button of
                    // the current page may show it.
                    assertEquals(b == page, PhotoPageTest.state(pressed[b]) == icon.getDrawable().getConstantState());
                }
            }
        }
    }

    @Test
    public void lazyThemeAdapterListsNamesAndImages() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<OfflineKeypadThemeModel> themes = new ArrayList<>(Arrays.asList(
                new OfflineKeypadThemeModel("file:///android_asset/albums/0diwali.png", true),
                new OfflineKeypadThemeModel(Utils.SDPATH + "/mine/mine.png", false)));
        LazyThemeAdapter adapter = new LazyThemeAdapter(host, themes, themes.get(0).packName);
        assertEquals(2, adapter.getCount());
        // The expected names drop the leading digit and the extension and start with a capital.
        String[] names = {"Diwali", "Mine"};
        for (int i = 0; i < 2; i++) {
            View item = adapter.getView(i, null, null);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.themeName)).getText().toString());
            ImageView image = item.findViewById(R.id.imageView1);
            // Images load in the background, so each one is waited for before it is checked.
            await(() -> image.getDrawable() != null);
            assertNotNull(image.getDrawable());
        }
    }
}
