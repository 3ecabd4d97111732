/*
 * Binds one section of a font picker list, chosen by frm as "free", "system" or "online", and
 * draws each font name in its own typeface next to a checkbox or a download icon. All three
 * sections share one global font index: free rows use their position, system rows add
 * FontSetFragment.instance.totalfree, and online rows add both totalfree and totalsystem. Tapping
 * a row or its checkbox stores that index under "CurrFontStyle" in the theme preferences, copies
 * it to Utils.CurrentFontStyle and redraws the list, so the row whose global index matches is the
 * one checked. Online entries that are not downloaded go to the fragment's onitemClickEvent
 * instead.
 */
package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnevan.FontSetFragment;
import com.evvoro.myphotokeyboard.laokeyboard.MyUtils.Helper;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import java.util.ArrayList;

public class FontsAdapter extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> fontsName;
	private LayoutInflater infalter;
	Typeface typeface;
	/**
	 * Shared by the click handlers, which write with commit, so the new style is on disk before
	 * the list redraws.
	 */
	SharedPreferences.Editor edit;
	/**
	 * Section tag compared with equals in getView and in both listeners; a tag matching none of
	 * the three sets no typeface, label or check state.
	 */
	String frm;
	SharedPreferences prefs;

	public FontsAdapter(Context context, ArrayList<String> fontsname, String frm) {
		this.mContext = context;
		this.fontsName = fontsname;
		this.frm = frm;
		prefs = mContext.getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		// No rows are reported until Utils.fontFromAsset holds at least one path, even when
		// fontsName is filled; the typeface lookups in getView index into that list.
		int count = 0;
		if (Utils.fontFromAsset.size() > 0)
			count = fontsName.size();
		return count;

	}

	@Override
	public String getItem(int position) {
		return fontsName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder viewHolder;
		if (view == null) {

			view = infalter.inflate(R.layout.font_item, null);
			viewHolder = new ViewHolder();
			viewHolder.Mediumtext = (TextView) view.findViewById(R.id.textlang);
			viewHolder.rl=(RelativeLayout)view.findViewById(R.id.rlLang);
			// Sizing runs only when a row is first inflated, so recycled rows are not resized
			// again.
			Helper.setSize(viewHolder.rl,1052,152,true);
			viewHolder.checkbox = (CheckBox) view.findViewById(R.id.langselection);
			viewHolder.ivDwnload=(ImageView)view.findViewById(R.id.imageView1);
			
	    	 Helper.setSize(viewHolder.checkbox,48,48,true);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if(frm.equals("free")) {
			// Row 0 of the free section uses the platform default typeface; every other free row
			// loads the asset path at the same index in Utils.fontFromAsset.
			if (position==0) {
				viewHolder.Mediumtext.setTypeface(Typeface.DEFAULT);
			} else {
				typeface = Typeface.createFromAsset(mContext.getAssets(), Utils.fontFromAsset.get(position));
				viewHolder.Mediumtext.setTypeface(typeface);
			}
		} else if (frm.equals("system")) {
			try {
				// System fonts follow the free ones in Utils.fontFromAsset, so with totalfree 12,
				// row 3 reads entry 15; a file that fails to load is only logged and the row keeps
				// the typeface it had.
				typeface = Typeface.createFromFile(Utils.fontFromAsset.get(FontSetFragment.instance.totalfree+position));
				viewHolder.Mediumtext.setTypeface(typeface);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (frm.equals("online")) {
			// An entry containing ":online" is not on the device yet, so it is drawn in the
			// default typeface; otherwise the file is read by its full name from fontFiles under
			// Utils.rootPath.
			if (fontsName.get(position).contains(":online")) {
				viewHolder.Mediumtext.setTypeface(Typeface.DEFAULT);
			} else {
				typeface = Typeface.createFromFile(Utils.rootPath + "/fontFiles/" + fontsName.get(position));
				viewHolder.Mediumtext.setTypeface(typeface);
			}
		}
		if(frm.equals("free")) {
			viewHolder.ivDwnload.setVisibility(View.GONE);
			viewHolder.checkbox.setVisibility(View.VISIBLE);
			viewHolder.Mediumtext.setText(fontsName.get(position));
			if (Utils.CurrentFontStyle == position) {
				viewHolder.checkbox.setChecked(true);
			} else {
				viewHolder.checkbox.setChecked(false);
			}

		}else if (frm.equals("system")) {
			viewHolder.ivDwnload.setVisibility(View.GONE);
			viewHolder.checkbox.setVisibility(View.VISIBLE);
			viewHolder.Mediumtext.setText(fontsName.get(position));
			if ((Utils.CurrentFontStyle) == (FontSetFragment.instance.totalfree+position))
			{
				viewHolder.checkbox.setChecked(true);
			} else {
				viewHolder.checkbox.setChecked(false);
			}

		} else if (frm.equals("online")) {
			// Entries not downloaded show the download icon instead of a checkbox, and the label
			// drops everything from the last ':', so "Foo:online" shows as "Foo".
			if(fontsName.get(position).contains(":online")) {
				viewHolder.ivDwnload.setVisibility(View.VISIBLE);
				viewHolder.checkbox.setVisibility(View.GONE);
				viewHolder.Mediumtext.setText(fontsName.get(position).substring(0,fontsName.get(position).lastIndexOf(":")));

			} else {
				viewHolder.ivDwnload.setVisibility(View.GONE);
				viewHolder.checkbox.setVisibility(View.VISIBLE);
				// Downloaded files show their name without the part from the last '.', and are
				// checked when the global index matches: with totalfree 12 and totalsystem 8, row
				// 2 is index 22.
				viewHolder.Mediumtext.setText(fontsName.get(position).substring(0,fontsName.get(position).lastIndexOf(".")));
				if (Utils.CurrentFontStyle == (FontSetFragment.instance.totalfree+position+FontSetFragment.instance.totalsystem))
				{
					viewHolder.checkbox.setChecked(true);
				} else {
					viewHolder.checkbox.setChecked(false);
				}
			}
		}

		// The listener is replaced on every bind, so the captured position always belongs to the
		// row now shown.
		viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(frm.equals("free")) {
					Utils.flg_lang_change=0;
					// Free rows store their own position; notifyDataSetChanged then re-runs
					// getView so the old row unchecks and this one checks.
					edit.putInt("CurrFontStyle", position);
					edit.commit();
					Utils.CurrentFontStyle = position;


					notifyDataSetChanged();


				} else if (frm.equals("system")) {
					Utils.flg_lang_change=0;
					edit.putInt("CurrFontStyle", position+FontSetFragment.instance.totalfree);
					edit.commit();
					Utils.CurrentFontStyle = position+FontSetFragment.instance.totalfree;

					notifyDataSetChanged();

				} else if (frm.equals("online")) {
					if(!fontsName.get(position).contains(":online")) {
						Utils.flg_lang_change=0;
						edit.putInt("CurrFontStyle", position+FontSetFragment.instance.totalfree+FontSetFragment.instance.totalsystem);
						edit.commit();
						Utils.CurrentFontStyle =  position+FontSetFragment.instance.totalfree+FontSetFragment.instance.totalsystem;


						notifyDataSetChanged();

					} else {
						// font not downloaded yet
						FontSetFragment.instance.onitemClickEvent(position);
					}
				}
			}
		});

		// Tapping anywhere on the row does the same as the checkbox, but first, when "doRate" is
		// set, writes rateCount 2 through its own editor and commits it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(prefs.getBoolean("doRate", false)) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putInt("rateCount", 2);
					edit.commit();
				}

				if(frm.equals("free")) {
					Utils.flg_lang_change=0;
					edit.putInt("CurrFontStyle", position);
					edit.commit();
					Utils.CurrentFontStyle = position;

					notifyDataSetChanged();

				} else if (frm.equals("system")) {
					Utils.flg_lang_change=0;
					edit.putInt("CurrFontStyle", position+FontSetFragment.instance.totalfree);
					edit.commit();
					Utils.CurrentFontStyle = position+FontSetFragment.instance.totalfree;

					notifyDataSetChanged();

				} else if (frm.equals("online")) {
					if(!fontsName.get(position).contains(":online")) {
						Utils.flg_lang_change=0;
						edit.putInt("CurrFontStyle", position+FontSetFragment.instance.totalfree+FontSetFragment.instance.totalsystem);
						edit.commit();
						Utils.CurrentFontStyle =  position+FontSetFragment.instance.totalfree+FontSetFragment.instance.totalsystem;


						notifyDataSetChanged();

					} else {
						// Fonts not yet downloaded are passed to the fragment by their position
						// within this section rather than selected.
						FontSetFragment.instance.onitemClickEvent(position);
					}
				}
			}
		});

		return view;
	}

	/**
	 * Keeps the row's views in the view tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {

		protected TextView Mediumtext;
		protected CheckBox checkbox;
		ImageView ivDwnload;

		RelativeLayout rl;
	}

}
