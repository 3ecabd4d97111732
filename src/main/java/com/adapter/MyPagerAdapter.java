/*
 * Builds the three font pages by position. FragmentPagerAdapter calls getItem only when it has no
 * stored fragment for a position, so each page is created new at that point.
 */
package com.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.system.fonts.FreeFontFragment;
import com.system.fonts.OnlineFontFragment;
import com.system.fonts.SystemFontFragment;

/**
 * FontSetFragment's pages: Free, System, Online.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

	public MyPagerAdapter(FragmentManager fm) {
		// Only the visible page is resumed; the other pages stop at started.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) return new FreeFontFragment();
		if (position == 1) return new SystemFontFragment();
		// Position 2, and any position above it, gives the online page.
		return new OnlineFontFragment();
	}

	@Override
	public int getCount() {
		return 3;
	}
}
