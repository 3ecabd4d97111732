/*
 * Calls public methods that the app itself never calls. It checks each ViewModel's initial
 * LiveData text and checks that OptionsActivity.hideKeyboard closes a soft keyboard that was open.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.evvoro.myphotokeyboard.laokeyboard.ui.gallery.GalleryViewModel;
import com.evvoro.myphotokeyboard.laokeyboard.ui.send.SendViewModel;
import com.evvoro.myphotokeyboard.laokeyboard.ui.share.ShareViewModel;
import com.evvoro.myphotokeyboard.laokeyboard.ui.slideshow.SlideshowViewModel;
import com.evvoro.myphotokeyboard.laokeyboard.ui.tools.ToolsViewModel;
import com.zalnevan.InfoLangFontsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Public calls that nothing in the app makes: the five ViewModels and OptionsActivity.hideKeyboard. */
@RunWith(RobolectricTestRunner.class)
public class NoCallerCallsTest {

    @Test
    public void viewModelsGiveTheirText() {
        assertEquals("This is gallery fragment", new GalleryViewModel().getText().getValue());
        assertEquals("This is send fragment", new SendViewModel().getText().getValue());
        assertEquals("This is share fragment", new ShareViewModel().getText().getValue());
        assertEquals("This is slideshow fragment", new SlideshowViewModel().getText().getValue());
        assertEquals("This is tools fragment", new ToolsViewModel().getText().getValue());
    }

    @Test
    public void hideKeyboardHidesTheKeyboardTheTestTabRaised() {
        // InfoLangFontsTest.startAt(8) returns a view whose context is the activity. The first
        // assertion confirms the soft input is showing before the call.
        Activity activity = (Activity) InfoLangFontsTest.startAt(8).getContext();
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        OptionsActivity.hideKeyboard(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
