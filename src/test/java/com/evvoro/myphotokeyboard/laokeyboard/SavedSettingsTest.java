/*
 * Checks that the sound checkbox and keyboard-height bar on the settings page (pager index 7) keep
 * their values across a full destroy and a fresh start. The static Utils fields are reset before
 * each start, so the second start can only get its values back from saved preferences.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SavedSettingsTest {

    /**
     * Puts the static fields the settings page writes back to fixed values, so the values seen
     * after a restart must come from storage and not from leftovers in memory.
     */
    static void resetUtils() {
        Utils.isSoundOn = false;
        Utils.DynamicKeyboardHeight = -1;
        Utils.progressDefault = 1;
    }

    static View settingsPage(OptionsActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, 7)).getView();
    }

    @Test
    public void soundBoxAndHeightBarOutliveTheApp() {
        KeyboardSetup.enableAndChoose(RuntimeEnvironment.getApplication());
        resetUtils();
        ActivityController<OptionsActivity> first = StartExitReminderTest.startApp(null);
        View page = settingsPage(first.get());
        page.findViewById(R.id.checkBox4).performClick();
        SeekBar height = page.findViewById(R.id.seekBarHeight);
        // setProgress from code doesn't call onStopTrackingTouch, so the test calls the listener
        // itself to trigger what a finger release does.
        height.setProgress(3);
        shadowOf(height).getOnSeekBarChangeListener().onStopTrackingTouch(height);
        // Records the height worked out from progress 3, so it can be compared after the restart.
        int savedHeight = Utils.DynamicKeyboardHeight;
        first.pause().stop().destroy();

        resetUtils();
        page = settingsPage(StartExitReminderTest.startApp(null).get());
        assertTrue(((CheckBox) page.findViewById(R.id.checkBox4)).isChecked());
        assertEquals(3, ((SeekBar) page.findViewById(R.id.seekBarHeight)).getProgress());
        // The restart must compute the same height from the saved progress.
        assertEquals(savedHeight, Utils.DynamicKeyboardHeight);
    }
}
