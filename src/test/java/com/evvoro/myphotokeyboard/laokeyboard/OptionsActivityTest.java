/*
 * Launches OptionsActivity with the keyboard already enabled. It checks that the tab strip and the
 * pager both hold nine entries, that every tab has an icon view, and that every page builds its
 * view once selected. No StartActivity may be launched.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

    @Test
    public void startsWithNineTabsAndTheirPages() {
        // Needed for the final assertion: an enabled, chosen keyboard keeps OptionsActivity from
        // starting StartActivity.
        KeyboardSetup.enableAndChoose(RuntimeEnvironment.getApplication());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evvoro.myphotokeyboard.laokeyboard");
        ActivityController<OptionsActivity> controller = Robolectric.buildActivity(OptionsActivity.class, launch).setup();
        OptionsActivity activity = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(9, tabs.getTabCount());
        assertEquals(9, pager.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            assertNotNull(tabs.getTabAt(i).getCustomView().findViewById(R.id.icon));
            pager.setCurrentItem(i);
            // Drains the looper so the selected page's fragment is created and has a view.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // instantiateItem is asked for page i after selection; the returned fragment must
            // already have its view.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertNotNull(page.getView());
        }
        assertNull("keyboard enabled: no StartActivity", shadowOf(activity).getNextStartedActivity());
    }
}
