/*
 * Lists the keyboard languages the user has enabled, each entry shaped "Name.index", and
 * highlights the row whose position equals Utils.selectedLang. A tap makes that row the active
 * keyboard language: it updates the shared Utils state, writes CurrLang, SelectLang and
 * SelectLangName to the theme preferences, starts background loads of that language's dictionary
 * and backup word files, and asks the running SimpleIME to switch keyboards.
 */
package com.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.asynctasks.AppendDictionary;
import com.asynctasks.DictionaryLoad;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.SimpleIME;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import java.io.File;
import java.util.ArrayList;

public class KeypadAdapter extends BaseAdapter {

	Context mContext = null;
	ArrayList<String> LangName;
	private LayoutInflater infalter;
	
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	public KeypadAdapter(Context context, ArrayList<String> langname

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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder viewHolder;

		if (view == null) {

			view = infalter.inflate(R.layout.keypad_lang_item, null);
			viewHolder = new ViewHolder();
			viewHolder.Mediumtext = (TextView) view.findViewById(R.id.textlang);



			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}


		// entries look like "Name.index"; show the name only
		String name=LangName.get(position).substring(0, LangName.get(position).lastIndexOf("."));
		viewHolder.Mediumtext.setText(name);

		// The highlight follows Utils.selectedLang, so after a tap notifyDataSetChanged moves it
		// to the new row.
		if(Utils.selectedLang==position){
			view.setBackgroundResource(R.drawable.patti_bg_selected);
		}else{
			view.setBackgroundResource(R.drawable.patti_bg_unselected);
		}


		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Utils.backupWord.clear();

				Utils.selectedLang=position;
				// The number after the last '.' becomes the language code, so "Lao.0" gives 0; a
				// suffix that is not an integer makes parseInt throw.
				int lang1= Integer.parseInt((LangName.get(position).substring(LangName.get(position).lastIndexOf(".") + 1,
						LangName.get(position).length())));
				Utils.CurrentLang = lang1;
				edit.putInt("CurrLang", Utils.CurrentLang);
				edit.putInt("SelectLang", Utils.selectedLang);
				// Must run before the putString below, since it sets the Utils.selectLangName that
				// is written.
				setSelectLangName(LangName.get(position).toString());
				edit.putString("SelectLangName",Utils.selectLangName);
				edit.commit();
                ((SimpleIME) SimpleIME.ims).SetSelectKeyBoard();
				notifyDataSetChanged();
			}
		});
		return view;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setSelectLangName(String selectedlang) {
		// Cuts the entry at the first '(' or else at the first '.', so "English(US).1" and
		// "English.1" both give "English", and that name picks the files to load.
		String navigatelang = selectedlang;
		if(selectedlang.contains("(")) {
			navigatelang = selectedlang.substring(0, selectedlang.indexOf("(", 0));

		} else  if(selectedlang.indexOf(".",0)>=0) {
			navigatelang = selectedlang.substring(0, selectedlang.indexOf(".", 0));

		}
		Utils.selectLangName=navigatelang;

		File dictionary=new File(Utils.rootPath+"/dictionaries/"+navigatelang+".txt");
		if(dictionary.exists()) {
			// On Honeycomb and later the task goes to the thread pool so the dictionary and backup
			// loads can run in parallel; earlier versions use plain execute.
			if (Utils.isUpHoneycomb)
			new DictionaryLoad(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dictionary);
			else
				new DictionaryLoad(mContext).execute(dictionary);
		}
        // The backup path is joined to the name with no separator, so Utils.backupPath has to end
        // with one; as with the dictionary, a missing file is skipped.
        File backup=new File(Utils.backupPath+navigatelang+".txt");
        if(backup.exists()) {
            if (Utils.isUpHoneycomb)
                new AppendDictionary(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, backup);
            else
                new AppendDictionary(mContext).execute(backup);
        }
	}

	static class ViewHolder {

		protected TextView Mediumtext;


	}

}
