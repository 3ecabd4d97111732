/*
 * Starts SimpleIME the way the system would for a focused text field, then types on it by sending
 * touch events at key centres. start, press and touch are shared helpers, also used by
 * SimpleIMETest. The languages must be in Utils.langueges before start, because the keyboard reads
 * them when it starts.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The keyboard's start in Robolectric (README: "Start the keyboard"); not part of the test run.
 * Starts SimpleIME over a text field, types "ລາວ" (Lao) on its keys and draws field and keyboard into
 * target/screens/keyboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class KeyboardStart {

    @Test
    public void start() throws Exception {
        // the languages LangFragment seeds; Lao is the keyboard's first language
        Utils.langueges.addAll(Arrays.asList("English.1", "English(AZERTY).1", "English(QWERTZ).2", "Lao.0"));
        SimpleIME ime = start(new EditText(RuntimeEnvironment.getApplication()));
        // Each char widens to the int key code that touch looks for among the key codes.
        for (char key : "ລາວ".toCharArray()) press(ime, key);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + AppStart.save(ime.root.getRootView(), "keyboard"));
    }

    /**
     * Starts the keyboard as the system does when the field gets focus (input started on the field's
     * connection, input view created and started), its view under the field in a window.
     */
    static SimpleIME start(EditText field) {
        // Creates the service and binds input to the field's input connection, so committed text
        // lands in the field. The input view sits in a real activity window so it is measured and
        // laid out before onStartInputView runs. The looper is then drained so posted work
        // finishes.
        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        LinearLayout screen = new LinearLayout(ime);
        screen.setOrientation(LinearLayout.VERTICAL);
        // Field above, keyboard below, in one vertical layout.
        screen.addView(field);
        screen.addView(ime.onCreateInputView());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(screen);
        ime.onStartInputView(info, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ime;
    }

    /** Touches the shown keyboard's key with that code, down and up. */
    static void press(SimpleIME ime, int code) {
        // Down and up share one timestamp, so the keyboard sees a tap with no hold time.
        long now = SystemClock.uptimeMillis();
        touch(ime, MotionEvent.ACTION_DOWN, code, now);
        touch(ime, MotionEvent.ACTION_UP, code, now);
    }

    /** Sends the shown keyboard one touch event at the middle of the key with that code. */
    static void touch(SimpleIME ime, int action, int code, long time) {
        // Matches only a key's first code and uses the first such key. The event lands at the
        // key's centre: a key at x=100 with width 96 is touched at x=148.
        for (Keyboard.Key key : ime.kv.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                ime.kv.onTouchEvent(MotionEvent.obtain(time, time, action, key.x + key.width / 2f, key.y + key.height / 2f, 0));
                return;
            }
        }
        // Raised when the shown keyboard has no key with that code, for example a letter from
        // another language's layout.
        throw new AssertionError("no key " + code);
    }
}
