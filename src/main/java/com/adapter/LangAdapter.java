/*
 * Shows every available language with a radio button that is on when the language is in
 * Utils.langueges, the chosen set, whose entries are the name plus "." plus the row position.
 * Tapping the button or the row adds or removes that entry without ever emptying the set, then
 * refreshes the shared language adapter through Utils.setLangAdapter, sets Utils.CurrentLang,
 * picks the selected language with selectEntry and commits SelectLang, SelectLangName and, when
 * one language is left, flg_lang_change. notifyDataSetChanged then redraws every button from set
 * membership.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.evvoro.myphotokeyboard.laokeyboard.MyUtils.Helper;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class LangAdapter extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> LangName;
	private LayoutInflater infalter;
	/**
	 * Set to the tapped position by row clicks only.
	 */
	int selectedPosition=0;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	JsonArray jArray;

	public LangAdapter(Context context, ArrayList<String> langname

	) { // constructor
		this.mContext = context;
		this.LangName = langname;

		prefs = mContext.getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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


	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder viewHolder;
		if (view == null) {

			view = infalter.inflate(R.layout.lang_item, null);
			viewHolder = new ViewHolder();
			viewHolder.Mediumtext = (TextView) view.findViewById(R.id.textlang);
			viewHolder.rl=(RelativeLayout)view.findViewById(R.id.rl_lang);
			Helper.setSize(viewHolder.rl,1052,152,true);
			viewHolder.checkbox = (RadioButton) view.findViewById(R.id.langselection);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}


		// Because entries carry the position, reordering LangName changes which rows appear
		// chosen.
		viewHolder.Mediumtext.setText(LangName.get(position));


		// A row shows on exactly when its entry "Name.position" is among the chosen languages.
		viewHolder.checkbox.setChecked(Utils.langueges.contains(LangName.get(position) + "." + position));



		viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {

				Utils.backupWord.clear();
				Utils.flg_lang_change=0;
				// a radio button stays on when tapped, so the entry itself tells add from remove
				if(!Utils.langueges.contains(LangName.get(position) + "." + position)) {
					// New entries go to the end of Utils.langueges; that order matters because
					// selectEntry falls back to the last entry.
					Utils.langueges.add(LangName.get(position) + "." + position);
				} else {
					// keep at least one language selected
					if(Utils.langueges.size()>1){
						Utils.langueges.remove(LangName.get(position) + "." +position);
					}else{
						// The button stays on to keep the last language.
						viewHolder.checkbox.setChecked(true);
					}
				}
				// Runs after the set changes and before selectEntry reads it.
				Utils.setLangAdapter(mContext);
				int lang1 = 1;
				// Only "Lao" maps to language code 0; every other name gives 1, whatever its
				// position.
				if(LangName.get(position).equals("Lao")){
					lang1 =0;
				} else {
					lang1 =1;
				}

				// With a single language left, the flag is queued as 0 in the editor and written
				// by the commit below.
				if(Utils.langueges.size() == 1){
					Utils.flg_lang_change=0;
					edit.putInt("flg_lang_change", 0);
				}

                String lang=Utils.langueges.get(Utils.langueges.size()-1).
                           substring(Utils.langueges.get(Utils.langueges.size()-1).lastIndexOf(".") + 1,
                                   Utils.langueges.get(Utils.langueges.size()-1).length());
				Utils.CurrentLang = lang1;
				// The values selectEntry puts and the flag reach disk together in the one commit
				// that follows.
				selectEntry(position);
				Utils.flg_lang_change=0;
				new JSONArray(Utils.langueges);
				edit.commit();

				notifyDataSetChanged();

			}
		});




		view.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				Utils.backupWord.clear();
				Utils.flg_lang_change=0;
				// The row click goes by the button's current state rather than set membership, and
				// checks the set before adding so no entry is stored twice.
				if(!viewHolder.checkbox.isChecked()) {
					if (!Utils.langueges.contains(LangName.get(position) + "." + position))
						Utils.langueges.add(LangName.get(position) + "." + position);
					viewHolder.checkbox.setChecked(true);
				} else if(viewHolder.checkbox.isChecked()) {
					// The button is turned off first and back on if this is the last language;
					// notifyDataSetChanged redraws it from membership either way.
					viewHolder.checkbox.setChecked(false);
					if(Utils.langueges.size()>1){
						Utils.langueges.remove(LangName.get(position) + "." +position);
					}else{
						viewHolder.checkbox.setChecked(true);
					}
				}
				Utils.setLangAdapter(mContext);
				int lang1 = 1;
				if(LangName.get(position).equals("Lao")){
					lang1 =0;
				} else {
					lang1 =1;
				}

				if(Utils.langueges.size() == 1){
					Utils.flg_lang_change=0;
					edit.putInt("flg_lang_change", 0);
				}

				String lang=Utils.langueges.get(Utils.langueges.size()-1).
						substring(Utils.langueges.get(Utils.langueges.size()-1).lastIndexOf(".") + 1,
								Utils.langueges.get(Utils.langueges.size()-1).length());
				Utils.CurrentLang = lang1;
				selectEntry(position);
				Utils.flg_lang_change=0;
				new JSONArray(Utils.langueges);
				edit.commit();

				selectedPosition=position;
				notifyDataSetChanged();
			}
		});
		return view;
	}

	/**
	 * Selects the tapped entry, or the last entry once it was removed, and puts the selection on
	 * the editor: the keyboard reads it back when it opens.
	 */
	private void selectEntry(int position) {
		// Example: with ["Lao.0", "English.1"] and "English.1" just removed, indexOf gives -1, so
		// selectedLang becomes 0 and the name stored is "Lao".
		int place = Utils.langueges.indexOf(LangName.get(position) + "." + position);
		Utils.selectedLang=place < 0 ? Utils.langueges.size()-1 : place;
		setSelectLangName(Utils.langueges.get(Utils.selectedLang));
		edit.putInt("SelectLang", Utils.selectedLang);
		edit.putString("SelectLangName", Utils.selectLangName);
	}

	/**
	 * Keeps the text before the first '(' or, without one, before the first '.', which every entry
	 * has because each is built as name plus "." plus position.
	 */
	private void setSelectLangName(String selectedlang) {
		String navigatelang = selectedlang;

		if(selectedlang.contains("(")) {
			navigatelang = selectedlang.substring(0, selectedlang.indexOf("(", 0));

		} else {
			navigatelang = selectedlang.substring(0, selectedlang.indexOf(".", 0));

		}
		Utils.selectLangName=navigatelang;
	}

	static class ViewHolder {

		protected TextView Mediumtext;
		protected RadioButton checkbox;

		RelativeLayout rl;
	}

}
