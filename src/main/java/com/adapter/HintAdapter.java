/*
 * Supplies the suggestion strip: each string in the list becomes one EmojiTextView cell in the
 * keyboard's current text color and suggestion size, laid out at its content width with 18-pixel
 * side margins on a transparent background. Cells are recycled through a ViewHolder kept in the
 * view tag.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import java.util.ArrayList;

public class HintAdapter extends BaseAdapter {
	Context mContext = null;
	ArrayList<String> LangName;
	private LayoutInflater infalter;
	int themeno;
	int textwid;

	public HintAdapter(Context context, ArrayList<String> langname,
			int themeno, int width) { // constructor
		this.mContext = context;
		this.LangName = langname;
		this.themeno = themeno;
		this.textwid = width / 3;
		infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return LangName.size();
	}

	@Override
	public String getItem(int position) {
		return LangName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder viewHolder;
		if (view == null) {

			view = infalter.inflate(R.layout.hint_item, null);
			viewHolder = new ViewHolder();
			viewHolder.Mediumtext = (EmojiTextView) view
					.findViewById(R.id.hint_item);
			// Color and size are read from Utils only when a cell is inflated, so recycled cells
			// keep the values they were created with.
			viewHolder.Mediumtext.setTextColor(Utils.textColorCode);
			viewHolder.Mediumtext.setTextSize(Utils.suggestiontextsize);


			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}



			// New layout params are built on every bind: content width and full parent height.
			LinearLayout.LayoutParams params;
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			params.setMargins(18, 0, 18, 0);


			viewHolder.Mediumtext.setLayoutParams(params);
			viewHolder.Mediumtext.setText(LangName.get(position));
			// The background is cleared on every bind, recycled cells included.
			view.setBackgroundColor(Color.TRANSPARENT);



		return view;
	}

	static class ViewHolder {
		protected EmojiTextView Mediumtext;
	}

}
