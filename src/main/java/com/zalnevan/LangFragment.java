/*
 * Drives the language screen: a list bound to the static langs collection through LangAdapter, and
 * an apply button that loads the selected language's dictionary file and any backup word file on
 * background tasks. Each onCreateView clears and refills langs. It seeds the shared
 * Utils.langueges with four entries only when that list is empty, and then binds the list.
 * openPopupMenu is a separate overflow menu whose rows, by position, open settings, a share
 * chooser, the store listing or a Facebook link.
 */
package com.zalnevan;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.adapter.LangAdapter;
import com.asynctasks.AppendDictionary;
import com.asynctasks.DictionaryLoad;
import com.evvoro.myphotokeyboard.laokeyboard.KeypadSettingActivity;
import com.evvoro.myphotokeyboard.laokeyboard.MyUtils.Helper;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;

public class LangFragment extends Fragment {

	/**
	 * Order matters here: onItemClick switches on the row position, so index 0 opens settings, 1
	 * shares, 2 rates and 3 follows. Reordering these strings means reordering the cases.
	 */
	String menuItems[] = { "Setting", "Tell Your Friend", "Rate Us",
			"Follow On Facebook" };

	private AVLoadingIndicatorView avi;

	/**
	 * Static, so it outlives any one fragment instance; LangAdapter is handed this same list
	 * object.
	 */
	public static ArrayList<String> langs = new ArrayList<String>();

	ListView langlist;
	ImageButton btnApply;
	SharedPreferences prefs;
	ConstraintLayout header;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_lang, container, false);

		btnApply = (ImageButton) view.findViewById(R.id.button1);
		header = (ConstraintLayout) view.findViewById(R.id.header);

		Helper.setSize(btnApply, 250, 100, true);
		Helper.setSize(header, 1080, 150, true);

		// Without this clear, each recreated view would append "Lao" and "English" again, giving
		// four rows and then six.
		langs.clear();
		prefs = getActivity().getSharedPreferences(Utils.THEME_PREFS,
				Context.MODE_PRIVATE);
		view.findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						// rateCount is set to 2 only when doRate is already true. commit writes
						// synchronously before any dictionary task starts.
						if (prefs.getBoolean("doRate", false)) {
							SharedPreferences.Editor edit = prefs.edit();
							edit.putInt("rateCount", 2);
							edit.commit();
						}

						try {
							int i = 0;
							String langName = null;
							// Utils.selectedLang indexes into Utils.langueges, and the entry must
							// contain "(" or "." for the substring to work, as all four seeded
							// entries do. For example, "English(QWERTZ).2" gives langName
							// "English" and "Lao.0" gives "Lao".
							String langString = Utils.langueges
									.get(Utils.selectedLang);
							// strip the layout suffix ("(...)") or the index suffix (".n")
							if (langString.contains("(")) {
								int endIndex = langString.indexOf("(", i);
								langName = langString.substring(i, endIndex);
							} else {
								int endIndex = langString.indexOf(".", i);
								langName = langString.substring(i, endIndex);
							}

							// For "Lao" this is rootPath + "/dictionaries/Lao.txt". When that file
							// is absent, no load starts and nothing is reported.
							File dicFile = new File(Utils.rootPath
									+ "/dictionaries/" + langName + ".txt");
							if (dicFile.exists()) {
								// THREAD_POOL_EXECUTOR lets DictionaryLoad and AppendDictionary
								// run side by side. Plain execute puts them on the serial executor
								// that AsyncTask uses from Honeycomb on.
								if (Utils.isUpHoneycomb) {
									new DictionaryLoad(getActivity())
											.executeOnExecutor(
													AsyncTask.THREAD_POOL_EXECUTOR,
													dicFile);
								} else {
									new DictionaryLoad(getActivity())
											.execute(dicFile);
								}
							}
							// No separator is added between backupPath and the name, so backupPath
							// has to end with one already.
							File backupFile = new File(Utils.backupPath + langName
									+ ".txt");
							if (backupFile.exists()) {
								if (Utils.isUpHoneycomb) {
									new AppendDictionary(getActivity())
											.executeOnExecutor(
													AsyncTask.THREAD_POOL_EXECUTOR,
													backupFile);
								} else {
									new AppendDictionary(getActivity())
											.execute(backupFile);
								}
							}
							// This clear runs as soon as both tasks are queued, not after they
							// finish.
							Utils.backupWord.clear();

						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				});

		// Seeding happens only while the shared list is empty, so later views keep whatever
		// entries are there. Each entry is a name, an optional "(layout)" part and a ".n" suffix.
		if (Utils.langueges.size() <= 0) {
			// the English row's own entry, "Name.position"
			Utils.langueges.add("English.1");
			Utils.langueges.add("English(AZERTY).1");
			Utils.langueges.add("English(QWERTZ).2");
			Utils.langueges.add("Lao.0");
			Utils.setLangAdapter(getActivity());
			// loadPrefs ran before this seeding; its before-any-pick choice now finds the entries
			Utils.selectFirstLanguage(prefs);
		}
		langlist = (ListView) view.findViewById(R.id.listlang);
		addLanguages();

		LangAdapter adapter = new LangAdapter(getActivity(), langs);
		langlist.setAdapter(adapter);

		return view;
	}

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton button) {

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.popup, null);

		ListView listView = (ListView) popupView.findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.menu_list_items, R.id.textdata, menuItems));

		final PopupWindow mDropdown = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The empty background, together with the focusable flag passed above, lets touches
		// outside the popup and the back key dismiss it.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

		mDropdown.showAsDropDown(button,
				(int) getResources().getDimension(R.dimen.popup_x),
				(int) getResources().getDimension(R.dimen.popup_y));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				switch (position) {
				case 0:
					Intent intent = new Intent(getActivity(),
							KeypadSettingActivity.class);
					intent.putExtra("backflg", false);
					startActivity(intent);

					mDropdown.dismiss();

					break;
				case 1:
					try {
						// Any exception from the chooser or from the click counter request is
						// swallowed, and the popup is still dismissed afterwards.
						Intent share = new Intent(android.content.Intent.ACTION_SEND);
						share.setType("text/plain");
						share.putExtra(
								android.content.Intent.EXTRA_SUBJECT,
								getResources().getString(com.wang.avi.R.string.app_name));
						share.putExtra(android.content.Intent.EXTRA_TEXT,
								getResources().getString(R.string.tell_frnd_link));
						startActivity(Intent.createChooser(share, "Choose one"));

						new Request_clickcounter(getActivity()
								.getPackageName() + ".tellfriend",
								getActivity().getPackageName(), "banner")
								.execute();

					} catch (Exception e) {

					}
					mDropdown.dismiss();

					break;
				case 2:

					// The market: URI needs a store app. If none handles it, the
					// ActivityNotFoundException branch opens the web listing instead, and a
					// failure there is not caught.
					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);

					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					mDropdown.dismiss();

					break;
				case 3:

					Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(Utils.fb_link));
					startActivity(facebookIntent);
					mDropdown.dismiss();

					break;

				}

			}
		});

	}

	/**
	 * Adds exactly two names, Lao first. onCreateView clears langs before calling this, so the
	 * list stays at two.
	 */
	public void addLanguages() {
		langs.add("Lao");
		langs.add("English");
	}

}
