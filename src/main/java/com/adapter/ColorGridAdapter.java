/*
 * Supplies GridView cells that are plain Views painted with an oval in the colour at their index.
 * getItem returns that colour, so a click handler can read back which one was picked.
 */
package com.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.evvoro.myphotokeyboard.laokeyboard.Utils;

/**
 * Round colour swatches for a GridView, in array order.
 */
public class ColorGridAdapter extends BaseAdapter {

	Context mContext;
	int[] colors;

	public ColorGridAdapter(Context context, int[] colors) {
		this.mContext = context;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Integer getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the array has no other key.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view keeps its 48 dp layout, so only new views get layout params, of the
		// AbsListView type a GridView child uses.
		if (view == null) {
			view = new View(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(mContext, 48)));
		}
		// A new drawable on every call means a recycled view never keeps its old colour and no two
		// cells share one drawable's state.
		GradientDrawable swatch = new GradientDrawable();
		swatch.setShape(GradientDrawable.OVAL);
		swatch.setColor(colors[position]);
		view.setBackground(swatch);
		return view;
	}
}
