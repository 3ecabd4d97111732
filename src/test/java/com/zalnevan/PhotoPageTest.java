/*
 * Checks the photo page (tab 1) of the options screen by driving its buttons, colour pickers, font
 * result, transparency bar and popup menu under Robolectric, then reading back the preview views,
 * the shared Utils fields and the saved prefs. Each test calls open(), which resets the static
 * landscape flag, starts the screen at tab 1 and lets the page's delayed refreshes run before the
 * fragment is returned. The page updates the preview some seconds after a change, so settle() must
 * follow each action before asserting. Utils statics outlive a test, so tests that change them put
 * them back at the end.
 */
package com.zalnevan;

import static com.zalnevan.InfoLangFontsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.evvoro.myphotokeyboard.laokeyboard.FontSetActivity;
import com.evvoro.myphotokeyboard.laokeyboard.KeypadSettingActivity;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Tab 1 of OptionsActivity, the photo page, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPageTest {
    /**
     * Host activity of the open page, kept for reading started intents and results through its
     * shadow.
     */
    Activity activity;

    ChoosePhotoFragment open() {
        // The flag is static, so a test that left landscape editing on would otherwise start the
        // next test in landscape.
        ChoosePhotoFragment.isLandscapeEditing = false;
        ViewPager pager = InfoLangFontsTest.startAt(1);
        activity = (Activity) pager.getContext();
        // Runs the delayed refreshes before the page is read, so a test starts from a settled
        // preview.
        settle();
        // With the page already created, instantiateItem hands back the existing fragment rather
        // than a new one, so the returned page is the one on screen.
        return (ChoosePhotoFragment) pager.getAdapter().instantiateItem(pager, 1);
    }

    /** Runs the page's delayed refreshes (2 s and 3 s after a change). */
    static void settle() {
        // Four seconds of looper time covers both the 2 s and 3 s delayed tasks, so one call runs
        // every pending refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /**
     * Comparing ConstantState works because two drawables loaded from the same resource are
     * different objects that share one constant state.
     */
    static Drawable.ConstantState state(int drawable) {
        return RuntimeEnvironment.getApplication().getDrawable(drawable).getConstantState();
    }

    /** Touches the picker's saturation/brightness square at its right edge, top or bottom, and presses OK. */
    static AlertDialog pickerOk(boolean bottom) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Lets the dialog finish its layout so the square has a real width and height before it is
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The touch is at x = width, the right edge, which is full saturation; y = 0 is full
        // brightness and y = height is zero brightness, so the bottom always gives opaque black
        // whatever the hue.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                square.getWidth(), bottom ? square.getHeight() : 0, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return picker;
    }

    @Test
    public void previewShowsSavedSkinTopBarAndBackground() {
        // The saved position 7 is expected to select the key_presed20 key and top_bg20 bar
        // drawables checked below.
        prefs().edit().putInt("tmpPos", 7).commit();
        ChoosePhotoFragment page = open();
        // With no portrait colour change, tapping portrait shows the saved photo instead of a
        // plain colour.
        Utils.ispotraitbgcolorchange = false;
        Utils.setPhotoPortraitOnly(activity, 1);
        page.potrait.performClick();
        settle();
        assertEquals(state(R.drawable.key_presed20), page.keyQ.getBackground().getConstantState());
        assertEquals(state(R.drawable.top_bg20), page.changeRelativeWeight.getBackground().getConstantState());
        assertNotNull(((BitmapDrawable) page.ivImage.getDrawable()).getBitmap());
    }

    @Test
    public void backgroundColourPickerSetsBothOrientations() {
        ChoosePhotoFragment page = open();
        page.bgColorbtn.performClick();
        // A top-right touch keeps full saturation and brightness; the test expects opaque red from
        // it.
        pickerOk(false);
        assertEquals(0xFFFF0000, Utils.defaultBgColor);
        // One pick must mark both orientations, which is why the landscape preview below shows the
        // same colour.
        assertTrue(Utils.ispotraitbgcolorchange && Utils.islandscapebgcolorchange);
        assertEquals(0xFFFF0000, prefs().getInt("defaultBgColor", 0));
        assertEquals(0xFFFF0000, ((ColorDrawable) page.ivImage.getBackground()).getColor());
        page.landscape.performClick();
        assertEquals(0xFFFF0000, ((ColorDrawable) page.ivImage.getBackground()).getColor());
        assertEquals("Color Successfully Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textColourPickerRecoloursLabelsAndIcons() {
        ChoosePhotoFragment page = open();
        int chosen = 0xFF000000;
        // Guards against the page already using black, which would let the assertions below pass
        // without the picker doing anything.
        assertNotEquals(chosen, page.color);
        page.ColorBtn.performClick();
        // The bottom touch gives zero brightness, so the chosen colour is opaque black.
        pickerOk(true);
        assertEquals(chosen, Utils.textColorCode);
        assertEquals(chosen, prefs().getInt("textColorCode", 0));
        assertEquals(chosen, page.txtq.getCurrentTextColor());
        // PorterDuffColorFilter equality compares colour and mode, so this proves the delete icon
        // is tinted with the chosen colour in SRC_IN mode.
        assertEquals(new PorterDuffColorFilter(chosen, PorterDuff.Mode.SRC_IN), page.IconDel.getBackground().getColorFilter());
    }

    @Test
    public void fontButtonOpensFontsAndPreviewTakesTheChosenFont() {
        ChoosePhotoFragment page = open();
        Typeface before = page.txtq.getTypeface();
        page.FontBtn.performClick();
        Intent fonts = shadowOf(activity).getNextStartedActivity();
        assertEquals(FontSetActivity.class.getName(), fonts.getComponent().getClassName());
        // The font screen's choice is read from the static style when the result arrives, so it is
        // set before the result and put back to 0 afterwards for later tests.
        Utils.CurrentFontStyle = 1;
        shadowOf(activity).receiveResult(fonts, Activity.RESULT_OK, null);
        settle();
        Utils.CurrentFontStyle = 0;
        assertNotEquals(before, page.txtq.getTypeface());
    }

    @Test
    public void transparencyBarSetsKeyAndTopBarAlpha() {
        ChoosePhotoFragment page = open();
        // setProgress alone does not save; the page acts only when tracking stops, so the stop
        // callback is invoked by hand.
        page.transSeekBar.setProgress(100);
        shadowOf(page.transSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(page.transSeekBar);
        settle();
        // Progress 100 of 255 is 39.2 %, shown truncated as 39%.
        assertEquals("39%", page.percent.getText().toString());
        assertEquals(100, page.keyQ.getBackground().getAlpha());
        // The key alpha takes the progress directly, while the top bar is expected to get 200 for
        // this progress.
        assertEquals(200, page.changeRelativeWeight.getBackground().getAlpha());
        assertEquals(100, prefs().getInt("KeyTrans", 0));
        assertEquals(200, prefs().getInt("transparentTopbg", 0));
        // Puts the bar back to full without firing the stop callback, so the saved prefs stay at
        // 100 and 200.
        page.transSeekBar.setProgress(255);
    }

    @Test
    public void portraitAndLandscapeSwitchThePreview() {
        ChoosePhotoFragment page = open();
        Utils.setPhotoPortraitOnly(activity, 1);
        Utils.ispotraitbgcolorchange = false;
        // Only landscape has a colour change, so landscape shows a plain colour with no bitmap and
        // portrait keeps the photo.
        Utils.islandscapebgcolorchange = true;
        page.landscape.performClick();
        assertTrue(ChoosePhotoFragment.isLandscapeEditing);
        assertNull(((BitmapDrawable) page.ivImage.getDrawable()).getBitmap());
        assertEquals(Utils.defaultBgColor, ((ColorDrawable) page.ivImage.getBackground()).getColor());
        assertEquals(state(R.drawable.landscape_pressed), page.landscape.getDrawable().getConstantState());
        page.potrait.performClick();
        assertEquals(state(R.drawable.portrait_pressed), page.potrait.getDrawable().getConstantState());
        assertNotNull(((BitmapDrawable) page.ivImage.getDrawable()).getBitmap());
        settle();
        // Resets the static so later tests start with no landscape colour change.
        Utils.islandscapebgcolorchange = false;
    }

    @Test
    public void popupMenuItemsStartTheirIntents() {
        ChoosePhotoFragment page = open();
        // Expected values for items 0 to 3: the settings activity's class, a chooser action, the
        // store details URI and the fb_link URI.
        String[] expected = {KeypadSettingActivity.class.getName(), Intent.ACTION_CHOOSER,
                "market://details?id=" + activity.getPackageName(), Utils.fb_link};
        for (int item = 0; item < 4; item++) {
            // The menu is opened again for every item because the item click takes the previous
            // popup away.
            page.openPopupMenu(activity, page.menu);
            ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
            menu.performItemClick(null, item, item);
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Item 0 is matched by class name, item 1 by action, items 2 and 3 by their data URI.
            assertEquals(expected[item], item == 0 ? started.getComponent().getClassName()
                    : item == 1 ? started.getAction() : String.valueOf(started.getData()));
        }
    }
}
