/*
 * Maps each tab position to a new settings fragment. The number of tabs comes from the caller, so
 * a count below nine hides the trailing pages.
 */
package com.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalnevan.ChoosePhotoFragment;
import com.zalnevan.FontSetFragment;
import com.zalnevan.InfoFragment;
import com.zalnevan.KeypadSettingFragment;
import com.zalnevan.LangFragment;
import com.zalnevan.ListOnlineThemeFragment;
import com.zalnevan.SpeechToTextFragment;
import com.zalnevan.TestKeyboardFragment;
import com.zalnevan.TextToSpeechFragment;

/**
 * OptionsActivity's pages, in tab order.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	/**
	 * Tab count set by the caller; positions at or above it are never requested.
	 */
	int count;

	public PagerAdapter(FragmentManager fm, int count) {
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.count = count;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0: return new InfoFragment();
		case 1: return new ChoosePhotoFragment();
		case 2: return new ListOnlineThemeFragment();
		case 3: return new LangFragment();
		case 4: return new SpeechToTextFragment();
		case 5: return new TextToSpeechFragment();
		case 6: return new FontSetFragment();
		case 7: return new KeypadSettingFragment();
		// Position 8 and every position beyond it fall through to the test-keyboard page, so a
		// count above nine repeats that page.
		default: return new TestKeyboardFragment();
		}
	}

	@Override
	public int getCount() {
		return count;
	}
}
