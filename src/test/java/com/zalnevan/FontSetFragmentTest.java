/*
 * Tests the fonts page with StandInServer reached through the HTTP proxy properties. One font,
 * Harbor.ttf, is copied into the fontFiles folder beforehand, so it counts as downloaded.
 * onlineList opens the Online tab, waits out the fetch and returns the list. Rows of downloaded
 * fonts show the file name; the rest show the name plus ":online". The tests cover downloading and
 * selecting, a download cut short, a folder that cannot be made, offline taps and the share
 * counter. AsyncTask bodies run inline, so a download is finished once the main looper is drained.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evvoro.myphotokeyboard.laokeyboard.KeyboardSetup;
import com.evvoro.myphotokeyboard.laokeyboard.OptionsActivity;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;
import com.sun.net.httpserver.HttpServer;
import com.system.fonts.OnlineFontFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

/** The fonts page (tab 6) against the stand-in server: Online list, download, share counter. */
@RunWith(RobolectricTestRunner.class)
public class FontSetFragmentTest {
    /**
     * The server's own copies of the fonts, used as the download source and for size checks.
     */
    static final String FONTS = "src/test/resources/server-data/com.evvoro.myphotokeyboard/fonts/";
    Context context = RuntimeEnvironment.getApplication();
    /**
     * The folder the page downloads into and reads its downloaded rows from.
     */
    File fontFiles = new File(context.getFilesDir(), "fontFiles");
    HttpServer server;

    @Before
    public void openFontsPage() throws Exception {
        server = StandInServer.start("src/test/resources/server-data", 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Made first, so that copying Harbor.ttf in makes one of the server's fonts count as
        // already downloaded.
        fontFiles.mkdirs();
        Files.copy(new File(FONTS + "Harbor.ttf").toPath(), new File(fontFiles, "Harbor.ttf").toPath());
        KeyboardSetup.enableAndChoose(context);
        OptionsActivity activity = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // After the server is stopped, the fonts a test downloaded are gone from the next test's
        // files folder. The static style index is reset so it cannot point past the list there.
        Utils.CurrentFontStyle = 0; // static, and other tests' folders hold no downloaded fonts
    }

    /** Taps the Online tab and lets the page ask the server for its fonts. */
    ListView onlineList() {
        FontSetFragment.instance.btnOnline.performClick();
        // Advancing the clock 2 s runs the delayed fetch. The list then holds the server's answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (Fragment page : FontSetFragment.instance.getChildFragmentManager().getFragments()) {
            if (page instanceof OnlineFontFragment) {
                return page.getView().findViewById(R.id.fontlist);
            }
        }
        // Reached only when no child fragment of the fonts page is an OnlineFontFragment.
        throw new AssertionError("no Online page");
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Assumes every adapter item is a String; any other type makes this cast throw.
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    @Test
    public void onlineTabListsTheServersFontsNotYetDownloaded() {
        // Harbor was copied in, so it shows by file name. The two fonts still on the server carry
        // ":online".
        assertEquals(Arrays.asList("Harbor.ttf", "Riverside:online", "Sunset:online"), rows(onlineList()));
    }

    @Test
    public void tapDownloadsTheFontWhichThenSelects() throws Exception {
        ListView list = onlineList();
        // Row 1 is "Riverside:online". Tapping it must show a progress dialog with the donut
        // progress view while the download runs.
        list.getAdapter().getView(1, null, list).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.donut_prog));
        // The download runs inline, and draining the looper completes it. The dialog must close,
        // and the file's size must equal the server copy's.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals(Files.size(new File(FONTS + "Riverside.ttf").toPath()), new File(fontFiles, "Riverside.ttf").length());
        // The list is compared with File.list() instead of a fixed order, because that order is
        // not fixed. The downloaded rows must follow it.
        assertEquals(Arrays.asList(fontFiles.list()), rows(list).subList(0, 2));
        assertEquals("Sunset:online", rows(list).get(2));

        list.getAdapter().getView(1, null, list).performClick();
        // Downloaded fonts are numbered after the free and system fonts. For example, with 27 free
        // and 0 system fonts, row 1 gives style 28, in the static field and in the CurrFontStyle
        // preference.
        int style = FontSetFragment.instance.totalfree + FontSetFragment.instance.totalsystem + 1;
        assertEquals(style, Utils.CurrentFontStyle);
        assertEquals(style, context.getSharedPreferences(Utils.THEME_PREFS, 0).getInt("CurrFontStyle", -1));
    }

    @Test
    public void downloadedRowsTakeTheFolderOrderSoTheChosenRowIsTheFontShown() {
        ListView list = onlineList();
        for (String font : new String[]{"Sunset", "Riverside"}) {
            // Downloading in the order Sunset, then Riverside checks that row positions follow the
            // folder order and not the download order.
            list.getAdapter().getView(rows(list).indexOf(font + ":online"), null, list).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(fontFiles.list()), rows(list));
        list.getAdapter().getView(rows(list).indexOf("Sunset.ttf"), null, list).performClick();
        Typeface shown = ChoosePhotoFragment.keyFont(context);
        // The style stored for the tapped row must resolve to the file behind that row, so the
        // keyboard shows the font the user picked.
        assertTrue(shadowOf(shown).getFontDescription().getFamilyName().endsWith("Sunset.ttf"));
    }

    @Test
    public void aDownloadCutShortLeavesNoFontBehind() throws Exception {
        ListView list = onlineList();
        // A one-shot loopback socket on a free port takes the proxy's place for this test.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", "" + cut.getLocalPort());
            new Thread(() -> {
                try (Socket connection = cut.accept()) {
                    // Reads the request once, up to 4096 bytes, then sends a header promising 1000
                    // bytes with only 10 behind it. Closing the socket cuts the body short.
                    connection.getInputStream().read(new byte[4096]);
                    connection.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes());
                } catch (IOException e) {
                    // An error here ends only the helper thread; the test then fails on its own
                    // assertions.
                    throw new UncheckedIOException(e);
                }
            }).start();
            // Row 2 is "Sunset:online". A failed download must leave no partial file, and the row
            // must stay online.
            list.getAdapter().getView(2, null, list).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(new File(fontFiles, "Sunset.ttf").exists());
        assertEquals("Sunset:online", rows(list).get(2));
    }

    @Test
    public void aFontFolderThatCannotBeMadeLeavesTheServersFontsToDownload() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the first start's own fetch
        // The folder is emptied and replaced by a plain file at the same path, so it cannot be
        // created. The next start must then list every server font, Harbor included, as online.
        new File(fontFiles, "Harbor.ttf").delete();
        fontFiles.delete();
        fontFiles.createNewFile(); // a file where the folder goes
        OptionsActivity activity = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Harbor:online", "Riverside:online", "Sunset:online"), rows(onlineList()));
    }

    @Test
    public void offlineTapSaysConnectAndDownloadsNothing() {
        ListView list = onlineList();
        // The network is dropped after the list has loaded. Only the tap itself meets the offline
        // state.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals("Please Connect to internet!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(fontFiles, "Sunset.ttf").exists());
        assertEquals(Arrays.asList("Harbor.ttf", "Riverside:online", "Sunset:online"), rows(list));
    }

    @Test
    public void shareFromThePopupMenuCountsOneClick() {
        // The server's click counts are shared static state, so they are cleared to count from
        // zero.
        StandInServer.clicks.clear();
        FontSetFragment.instance.setting.performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
        // Item 1 of the settings popup is the share entry. It must report exactly one click under
        // the package name plus ".tellfriend".
        menu.performItemClick(null, 1, 1);
        assertEquals(Integer.valueOf(1), StandInServer.clicks.get(context.getPackageName() + ".tellfriend"));
    }
}
