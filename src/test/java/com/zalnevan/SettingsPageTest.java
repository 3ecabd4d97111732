/*
 * Checks that every control on the keypad settings screen writes both its saved pref and its Utils
 * field, running the same checkControls pass on tab 7 of the options screen and on the standalone
 * settings activity. checkControls goes through check boxes, seek bars, the two colour pickers,
 * the swipe colour grid and the overflow menu in turn, with small helpers doing each kind of
 * control. The helpers take the root view so they work the same on a fragment's view and an
 * activity's decor view.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.zalnevan.InfoLangFontsTest.prefs;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.evvoro.myphotokeyboard.laokeyboard.KeypadSettingActivity;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Tab 7 (KeypadSettingFragment) and KeypadSettingActivity: each control saves its pref and Utils field. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    @Test
    public void settingsTabControlsSaveTheirValues() {
        ViewPager pager = InfoLangFontsTest.startAt(7);
        checkControls(InfoLangFontsTest.page(pager, 7), (Activity) pager.getContext());
    }

    @Test
    public void settingsActivityControlsSaveTheirValues() {
        // The backflg extra is set to false as the activity expects when launched outside the
        // options screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeypadSettingActivity.class).putExtra("backflg", false);
        Activity activity = Robolectric.buildActivity(KeypadSettingActivity.class, intent).setup().get();
        checkControls(activity.getWindow().getDecorView(), activity);
    }

    static void checkControls(View root, Activity activity) {
        box(root, R.id.checkBox1, "capsEnable", () -> Utils.isCapsOn);
        box(root, R.id.checkBox2, "prevEnable", () -> Utils.isPreviewEnabled);
        box(root, R.id.checkBox3, "vibEnable", () -> Utils.isVibrateOn);
        box(root, R.id.checkBox4, "soundEnable", () -> Utils.isSoundOn);
        box(root, R.id.checkBox5, "suggestionEnable", () -> Utils.SuggestionView);
        box(root, R.id.checkBox6, "isAutoSpellEnable", () -> Utils.isAutoSpellEnable);
        box(root, R.id.btn_popAnim, "popupAnim", () -> Utils.popupAnim);
        box(root, R.id.chkSwipe, "swipeEnable", () -> Utils.swipeEnable);

        // Expected heights are worked from the test device's display: progress 3 is expected to
        // give a third of the screen height plus 110 dp.
        int height = root.getResources().getDisplayMetrics().heightPixels / 3;
        bar(root, R.id.seekBarHeight, 3);
        assertEquals(height + Utils.pxFromDp(activity, 110), Utils.DynamicKeyboardHeight);
        assertEquals(Utils.DynamicKeyboardHeight, prefs().getInt("keyboardHeight", 0));
        assertEquals(3, prefs().getInt("progressDefault", 0));
        int width = root.getResources().getDisplayMetrics().widthPixels / 2;
        // Progress 0 on the landscape bar is expected to give half the screen width minus 20 dp.
        bar(root, R.id.seekBarLandHeight, 0);
        assertEquals(width - Utils.pxFromDp(activity, 20), Utils.DynamicKeyboardHeightLandScape);
        assertEquals(Utils.DynamicKeyboardHeightLandScape, prefs().getInt("keyboardHeightLand", 0));
        assertEquals(0, prefs().getInt("progressDefaultLand", -1));
        // Progress 9 is expected to give a suggestion text size of 19.
        bar(root, R.id.seekBarTextSize, 9);
        assertEquals(19, Utils.suggestiontextsize);
        assertEquals(19, prefs().getInt("suggetiontextsize", 0));
        // Progress 75 is saved as a volume of 0.75, so the volume is the progress over 100.
        bar(root, R.id.seekBar1, 75);
        assertEquals(0.75f, Utils.mFxVolume, 0);
        assertEquals(0.75f, prefs().getFloat("soundLevel", 0), 0);
        assertEquals(75, prefs().getInt("progress", 0));

        // Before any pick, each swatch shows the colour held in its Utils field.
        assertEquals(Utils.textColorCode, swatch(root, R.id.textColorview));
        assertEquals(Utils.hintColorCode, swatch(root, R.id.previewColorview));
        // The picker starts at the current colour and OK is pressed without a touch, so setting
        // the field first fixes the colour the swatch must show.
        Utils.textColorCode = 0xFF123456;
        pickColor(root, R.id.textColorBtn, R.id.textColorview, 0xFF123456);
        assertEquals(0xFF123456, prefs().getInt("textColorCode", 0));
        assertEquals(true, prefs().getBoolean("isColorCodeChange", false));
        Utils.hintColorCode = 0xFF654321;
        pickColor(root, R.id.ChngePreviewColorBtn, R.id.previewColorview, 0xFF654321);
        assertEquals(0xFF654321, prefs().getInt("hintColorCode", 0));
        // The hint pick must not repaint the text swatch, so the text swatch still holds its own
        // colour.
        assertEquals("each swatch keeps its own colour", 0xFF123456, swatch(root, R.id.textColorview));

        root.findViewById(R.id.swipeColorBtn).performClick();
        Dialog grid = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the colour grid as its first child.
        GridView colors = (GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(36, colors.getAdapter().getCount());
        // Position 5 of the 36 colours is expected to be 0xFF2196F3, written to the field, the
        // pref and the swatch.
        colors.performItemClick(null, 5, 5);
        assertEquals(0xFF2196F3, Utils.swipeColorCode);
        assertEquals(0xFF2196F3, prefs().getInt("swipeColorCode", 0));
        assertEquals(0xFF2196F3, ((GradientDrawable) root.findViewById(R.id.swipeColorview).getBackground()).getColor().getDefaultColor());
        // Picking a colour must also close the grid dialog.
        assertFalse(grid.isShowing());

        menuItem(root, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share chooser wraps the real send intent, which carries the tell-a-friend text.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.tell_frnd_link), sent.getStringExtra(Intent.EXTRA_TEXT));
        menuItem(root, 1);
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());
    }

    static void box(View root, int id, String key, BooleanSupplier field) {
        CheckBox box = root.findViewById(id);
        // Two clicks check both states; the fallback of the opposite value makes a missing pref
        // fail rather than pass by default.
        for (int i = 0; i < 2; i++) {
            box.performClick();
            assertEquals(box.isChecked(), prefs().getBoolean(key, !box.isChecked()));
            assertEquals(box.isChecked(), field.getAsBoolean());
        }
    }

    static void bar(View root, int id, int progress) {
        SeekBar bar = root.findViewById(id);
        bar.setProgress(progress);
        // Changing progress alone saves nothing; the screen acts on stop tracking, so that
        // callback is invoked by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Opens the picker, which starts at the current colour, and presses OK; the swatch takes it. */
    static void pickColor(View root, int button, int swatch, int color) {
        root.findViewById(button).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work after OK so the swatch shows the new colour before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(color, swatch(root, swatch));
    }

    static int swatch(View root, int id) {
        return ((GradientDrawable) root.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    /**
     * Opens the overflow menu and clicks the given row of its list.
     */
    static void menuItem(View root, int position) {
        root.findViewById(R.id.btnkeyboardSetting).performClick();
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
        items.performItemClick(null, position, position);
    }
}
