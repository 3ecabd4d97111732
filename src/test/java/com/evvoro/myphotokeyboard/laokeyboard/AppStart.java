/*
 * Runs the whole app under Robolectric and saves a picture of its screen. All plain-HTTP traffic
 * goes through a local server that serves src/test/resources/server-data. The keyboard is marked
 * enabled and chosen before launch. OptionsActivity is then started from the package's launch
 * intent, the main looper is drained, tab -Dtab=N is optionally shown, and the decor view is drawn
 * to a PNG by save, which KeyboardStart also uses.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in Robolectric, its host here (README: "Start the app"); not part of the test
 * run. Opens the launcher activity as a user does (keyboard already enabled and chosen), lets it
 * settle, shows tab -Dtab=N if given, and draws the screen into target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Port 0 lets the server take a free port. The http.proxy properties route only http
        // requests through it.
        System.setProperty("http.proxyPort", "" + server.StandInServer.start("src/test/resources/server-data", 0).getAddress().getPort());
        // Without this, OptionsActivity opens StartActivity instead of its own tabs (see
        // OptionsActivityTest).
        KeyboardSetup.enableAndChoose(RuntimeEnvironment.getApplication());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(OptionsActivity.class, launch).setup().get();
        // Runs the work the activity posted during setup, so the first screen is complete before
        // drawing.
        shadowOf(Looper.getMainLooper()).idle();
        // A value that isn't a number makes parseInt throw.
        String tab = System.getProperty("tab", "");
        if (!tab.isEmpty()) {
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(Integer.parseInt(tab), false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + save(activity.getWindow().getDecorView(), tab.isEmpty() ? "main" : "tab" + tab));
    }

    /**
     * Needs a laid-out view: a zero width or height makes createBitmap throw. The file goes to
     * target/screens/<name>.png, and its absolute path is returned. PNG is lossless, so the
     * quality value 100 has no effect.
     */
    static String save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
