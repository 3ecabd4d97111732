/*
 * Shows the keyboard themes as a two-column grid and applies the one tapped. onCreateView reads
 * the theme preferences and hands the field listData to Ad_PhotoTheme. onStart empties that list
 * and starts GetTHemes, which lists the bundled pictures under albums/ and then one picture per
 * folder under Utils.SDPATH, and swaps the result into listData on the main thread. A tap reaches
 * myClick, which stores the theme number and text colours through the shared preferences editor.
 * It then either writes the picture to the keyboard background file at once or, when
 * Utils.savephoto is set, asks first and closes the activity with the position as result.
 */
package com.online;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.InterfaceFol.OnMyCommonItem;
import com.RVGridSpacing;
import com.adapter.Ad_PhotoTheme;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OfflineThemeFragmentForActivity extends Fragment {

	int i = 0;

	/**
	 * Entry names of the albums/ asset folder, filled by GetTHemes; their order fixes the grid
	 * positions of the bundled themes.
	 */
	String[] names;
	/**
	 * Bundled album entries come first, then one entry per storage folder, so positions below the
	 * albums count refer to asset pictures.
	 */
	ArrayList<OfflineKeypadThemeModel> listData = new ArrayList<OfflineKeypadThemeModel>();

	/**
	 * Name of the private preferences file; every key this class reads or writes lives there.
	 */
	private String THEME_PREFS = "THEME_PREFS";
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	RecyclerView recyclerView;
	Ad_PhotoTheme adapter;
	/**
	 * What the adapter is told is selected: an android_asset URL for a bundled theme or the stored
	 * package name for an online one.
	 */
	String selectedPackName;
	boolean isOnlineSelected;
	int width;
	int height;
	Context cn;
	ProgressDialog pd;
	boolean is_photo_set = false;
	View v;

	@Override
	public void onResume() {
		super.onResume();

	}

	public static String[] ThemeList = {"Theme1", "Theme2", "Theme3", "Theme4", "Theme5", "Theme6", "Theme7", "Theme8"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		cn = getActivity();
		v = inflater.inflate(R.layout.offlline_freg_green, container, false);
		// Preferences come from the static ListOnlineThemeActivity.act, so that activity must
		// already exist; the one editor made here is shared by every method and its changes are
		// written only on commit or apply.
		prefs = ListOnlineThemeActivity.act.getSharedPreferences(THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();

		keyboard = (InputMethodManager) cn
				.getSystemService(ListOnlineThemeActivity.INPUT_METHOD_SERVICE);

		DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		selectedPackName = prefs.getString("selectedTheme", "0diwali");
		isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
		if(!isOnlineSelected) {
			selectedPackName = "file:///android_asset/"+ "albums/" + prefs.getString("folderName", "0diwali") + ".png";
		}else {
			selectedPackName = prefs.getString("packName", ListOnlineThemeActivity.act.getPackageName());
		}

		recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(cn, 2));
		// The gap scales with screen width against a 1080-pixel reference: 1080 px wide gives 27
		// px, 720 px gives 18 px, with integer division truncating.
		int spacingInPixels = getResources().getDisplayMetrics().widthPixels * 27 / 1080;
		recyclerView.addItemDecoration(new RVGridSpacing(2, spacingInPixels, true));

		// The adapter gets listData itself. GetTHemes later refills that same list and calls
		// notifyDataSetChanged.
		adapter = new Ad_PhotoTheme(cn, listData, selectedPackName, new OnMyCommonItem() {
			@Override
			public void OnMyClick1(int position, Object o) {
				myClick(position);
			}

			@Override
			public void OnMyClick2(int position, Object o) {

			}
		});
		recyclerView.setAdapter(adapter);

		return v;
	}

	/**
	 * Stores the tapped position as theme_no and Utils.selectedThemeNo, resets the portrait
	 * background colour flag and the text colour to white, and saves both colour arrays as strings
	 * before deciding how to apply the picture.
	 */
	void myClick(final int position) {
		edit.putInt("theme_no", position);
		Utils.selectedThemeNo = position;
		Utils.ispotraitbgcolorchange = false;
		edit.putBoolean("ispotraitbgcolorchange", Utils.ispotraitbgcolorchange);
		Utils.tmpthemeTextColor = null;
		Utils.tmpthemeTextColor = Utils.themeTextColor;

		edit.putInt("textColorCode", Color.WHITE);
		Utils.tmppreviewTextColor = null;
		Utils.tmppreviewTextColor = Utils.previewTextColor;
		// Each value is followed by a comma, so {a, b} is saved as "a,b,"; if either array is null
		// the loop throws and the catch leaves that key and any later one unwritten.
		try {
			StringBuilder textcolor = new StringBuilder();
			for (int i = 0; i < Utils.tmpthemeTextColor.length; i++) {
				textcolor.append(Utils.tmpthemeTextColor[i]).append(",");
			}
			edit.putString("textcolor", textcolor.toString());

			textcolor = new StringBuilder();
			for (int i = 0; i < Utils.tmppreviewTextColor.length; i++) {
				textcolor.append(Utils.tmppreviewTextColor[i]).append(",");
			}
			edit.putString("previewtextcolor", textcolor.toString());
		} catch (Exception e) {
		}

		// With savephoto off the picture is written right here and the else branch below only
		// commits and reports success; with it on, the dialog decides.
		if (!Utils.savephoto)
			setDefaultPhoto(position);
		if (Utils.savephoto) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false);

			// Both answers commit the editor, which also saves the colours stored above, and
			// finish the activity returning the position under "selected"; only Yes writes the
			// picture and turns savephoto off, while No keeps it on.
			builder.setMessage(R.string.Alert_string)
			        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				        public void onClick(final DialogInterface dialog, final int which) {

					setDefaultPhoto(position);
					Utils.savephoto = false;
					edit.putBoolean("savephoto", Utils.savephoto);
					edit.commit();
					Intent returnIntent = new Intent();
					returnIntent.putExtra("selected", position);
					getActivity().setResult(getActivity().RESULT_OK, returnIntent);
					getActivity().finish();

				}
			})

			        .setNegativeButton("No", new DialogInterface.OnClickListener() {
				        public void onClick(final DialogInterface dialog, final int id) {
					edit.putBoolean("savephoto", true);
					edit.commit();
					Intent returnIntent = new Intent();
					returnIntent.putExtra("selected", position);
					getActivity().setResult(getActivity().RESULT_OK, returnIntent);
					getActivity().finish();

				}
			}).show();

		} else {
			// The progress dialog opens and closes within this same call; the commit also saves
			// theme_no and the colour strings put above.
			ListOnlineThemeActivity.showProgress();
			edit.putBoolean("savephoto", false);
			edit.commit();
			Toast.makeText(cn, "Theme Applied Succesfully", Toast.LENGTH_LONG).show();
			Log.e("AAA", "done save");
			ListOnlineThemeActivity.dismissProgress();

		}
	}

	/**
	 * Fragment-local progress dialog, separate from the ListOnlineThemeActivity helpers myClick
	 * uses; pd holds the latest instance for hideProgress.
	 */
	private void showProgress() {
		pd = new ProgressDialog(getActivity());

		pd.setMessage("Applying theme...");
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * Does nothing when no dialog was made or it is already hidden; any exception from dismiss is
	 * swallowed.
	 */
	private void hideProgress() {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
		}
	}

	private InputMethodManager keyboard;



	@Override
	public void onStart() {
		// Emptied on every start; GetTHemes refills it on the main thread when done.
		if (null != listData) {
			listData.clear();
		}
		// prefs is null until onCreateView has run; after that the selection is reread by the same
		// rule as onCreateView, and the static-theme flag that onPostExecute checks is refreshed.
		if (null != prefs) {
			selectedPackName = prefs.getString("selectedTheme", "0diwali");
			isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
			if(!isOnlineSelected) {
				selectedPackName = "file:///android_asset/"+ "albums/" + prefs.getString("folderName", "0diwali") + ".png";

			}else {
				selectedPackName = prefs.getString("packName", ListOnlineThemeActivity.act.getPackageName());
			}
			Utils.isStatic = prefs.getBoolean("staticTheme", false);
		}

		// Reload the theme list every time the fragment becomes visible
		if (Utils.isUpHoneycomb) {
			// On API 11 and later the task goes to the thread pool instead of the serial AsyncTask
			// queue, so it does not wait behind other tasks.
			new GetTHemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new GetTHemes().execute();
		}
		super.onStart();
	}

	int tmpPos;

	/**
	 * Resets the colour-change, select-all and online flags and sets key and top-bar transparency
	 * to 255, then asks whether to apply picture tmpPos to the keyboard.
	 */
	public void photo_popup(int tmpPos) {
		Utils.isColorCodeChange = false;
		edit.putBoolean("isColorCodeChange", Utils.isColorCodeChange);
		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("onlineThemeSelected", false);
		edit.putInt("KeyTrans", 255);
		Utils.transparentKey = 255;
		edit.putInt("transparentTopbg", 255);
		Utils.transparentTopbg = 255;
		Utils.onlineThemeSelected = false;
		// Kept in the field because the dialog listeners run later and read this.tmpPos, not the
		// parameter.
		this.tmpPos = tmpPos;

		switch (tmpPos) {
		case 0:
			tmpPos = 0;
			break;
		case 1:
			tmpPos = 1;
			break;
		case 2:
			tmpPos = 2;
			break;
		case 3:
			tmpPos = 3;
			break;

		default:
			break;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder
				.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
				// Yes applies the picture to both orientations through Utils.setPhoto and clears
				// every photo-set and background-colour flag.
				Utils.setPhoto(getActivity(), OfflineThemeFragmentForActivity.this.tmpPos);
				Utils.isPhotoSet = false;
				Utils.isLandScapePhotoSet = false;

				edit.putBoolean("isPhotoSet", false);
				edit.putBoolean("isLandScapePhotoSet", false);

				Utils.ispotraitbgcolorchange = false;
				edit.putBoolean("ispotraitbgcolorchange", false);
				Utils.islandscapebgcolorchange = false;
				edit.putBoolean("islandscapebgcolorchange", false);


				// apply writes in the background on API 11 and later, commit blocks on older ones;
				// the grid is then redrawn.
				if (Utils.isUpHoneycomb) {
					edit.apply();
				} else {
					edit.commit();
				}
				adapter.notifyDataSetChanged();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				// No fills only the orientations without a custom photo: neither set gives both,
				// only portrait set gives landscape only, landscape set gives portrait only, and
				// the matching flag is cleared.
				if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet) {
					Utils.setPhoto(getActivity(), OfflineThemeFragmentForActivity.this.tmpPos);
					Utils.isPhotoSet = false;
					Utils.isLandScapePhotoSet = false;
					edit.putBoolean("isPhotoSet", false);
					edit.putBoolean("isLandScapePhotoSet", false);
				} else if (!Utils.isLandScapePhotoSet) {
					Utils.isLandScapePhotoSet = false;
					edit.putBoolean("isLandScapePhotoSet", false);
					Utils.setPhotoLandscapeOnly(getActivity(), OfflineThemeFragmentForActivity.this.tmpPos);
				} else {
					Utils.isPhotoSet = false;
					edit.putBoolean("isPhotoSet", false);
					Utils.setPhotoPortraitOnly(getActivity(), OfflineThemeFragmentForActivity.this.tmpPos);
				}
				if (Utils.isUpHoneycomb) {
					edit.apply();
				} else {
					edit.commit();
				}
				adapter.notifyDataSetChanged();

			}
		}).show();
		// Runs as soon as the dialog is shown, before either answer, so tmpPos and the theme
		// number are saved whatever the user picks.
		edit.putInt("tmpPos", this.tmpPos);
		Utils.selectedThemeNo = this.tmpPos;
		if (Utils.isUpHoneycomb) {
			edit.apply();
		} else {
			edit.commit();
		}

	}

	/**
	 * Writes the theme's picture (openPicture) as a PNG into the keyboard background file. The
	 * size is screen width by keyboard_height.
	 */
	private void setDefaultPhoto(final int position) {

		File photofile = Utils.getkeyboardbgfile(cn);
		try {

			// Opened and closed once so a missing picture fails with IOException before any
			// decoding; each later pass opens a fresh stream because a decoded stream is used up.
			openPicture(position).close();

			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream picture = openPicture(position)) {
				BitmapFactory.decodeStream(picture, new Rect(0, 0, 0, 0), options);
			}
			Log.e("AAA", "setDefaultPhoto: ");
			// The sample size comes from the bounds just read and the target size, letting a large
			// picture decode smaller before the final scaling.
			options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, (int) getResources().getDimension(R.dimen.keyboard_height));
			options.inJustDecodeBounds = false;

			Utils.w = getResources().getDisplayMetrics().widthPixels;
			Bitmap bt1;
			try (InputStream picture = openPicture(position)) {
				bt1 = BitmapFactory.decodeStream(picture, new Rect(0, 0, 0, 0), options);
			}

			// Scaled to exactly screen width by keyboard height, ignoring aspect ratio and without
			// filtering; a 1000x1000 picture on a 1080-wide screen with a 300-pixel keyboard
			// becomes 1080x300.
			Bitmap bt2 = Bitmap.createScaledBitmap(bt1, Utils.w, (int) getResources().getDimension(R.dimen.keyboard_height), false);

			try (OutputStream os = new FileOutputStream(photofile)) {
				// PNG is lossless, so the quality value 100 does not change the output.
				bt2.compress(Bitmap.CompressFormat.PNG, 100, os);
			}

		} catch (IOException e) {
			// An IOException from opening, decoding or writing ends here with a generic toast;
			// nothing is rethrown.
			Toast.makeText(getActivity(), "Exception", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The theme's picture: a bundled one from background/, whose listing follows the albums', or
	 * for a theme folder on storage the folder's own picture.
	 */
	private InputStream openPicture(int position) throws IOException {
		// The same position indexes the background/ listing for a bundled entry; a storage entry's
		// packName is the plain path built in getThemePath, so it is opened as a file.
		return listData.get(position).isFromAsset
				? getActivity().getAssets().open("background/" + getActivity().getAssets().list("background")[position])
				: new FileInputStream(listData.get(position).packName);
	}

	private String[] getImage(String folderName) throws IOException {
		return ListOnlineThemeActivity.act.getAssets().list(folderName);
	}

	/**
	 * Builds the theme list off the main thread: bundled album pictures first, then one per
	 * storage folder.
	 */
	private class GetTHemes extends AsyncTask<String, Void, ArrayList<OfflineKeypadThemeModel>> implements AdapterView.OnItemClickListener {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected ArrayList<OfflineKeypadThemeModel> doInBackground(String... params) {
			// built apart and handed to the grid's list on the main thread in onPostExecute
			ArrayList<OfflineKeypadThemeModel> listData = new ArrayList<OfflineKeypadThemeModel>();
			try {
				// names is the fragment's field, written from the worker thread; a failed listing
				// only prints its stack trace.
				names = OfflineThemeFragmentForActivity.this.getImage("albums");
			} catch (IOException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < names.length; i++) {
				listData.add(new OfflineKeypadThemeModel("file:///android_asset/"
						+ "albums/"
						+ names[i], true));
			}

			// countFolder scans the same directory as getThemePath, so a zero count simply skips
			// the second listing.
			if (countFolder() > 0) {
				ArrayList<String> themes = getThemePath();
				for (int i = 0; i < themes.size(); i++) {
					listData.add(new OfflineKeypadThemeModel(themes.get(i), false));
				}
			}

			return listData;
		}

		/**
		 * Counts only subdirectories of Utils.SDPATH; plain files are ignored and a missing or
		 * unreadable directory gives 0.
		 */
		public int countFolder() {
			int count = 0;
			File dir = new File(Utils.SDPATH);
			File[] files = dir.listFiles();
			if (dir.exists() && dir.isDirectory() && files != null) // null: the listing was refused
				for (File file : files) {
					if (file.isDirectory())
						count++;
				}
			return count;
		}

		/**
		 * Each subdirectory D yields SDPATH/D/D.png, so the picture must carry the folder's own
		 * name, as in Rose/Rose.png; order follows listFiles, which Java leaves unspecified.
		 */
		private ArrayList<String> getThemePath() {
			ArrayList<String> themes = new ArrayList<String>();
			File dir = new File(Utils.SDPATH);
			File[] files = dir.listFiles();
			if (dir.exists() && dir.isDirectory() && files != null)
				for (File file : files) {
					if (file.isDirectory())
						themes.add(dir.getAbsolutePath() + "/" + file.getName() + "/" + file.getName() + ".png");
				}
			return themes;
		}

		/**
		 * Runs on the main thread, so clearing, refilling and notifying the adapter's list happen
		 * together with no half-filled state visible to the grid.
		 */
		protected void onPostExecute(ArrayList<OfflineKeypadThemeModel> result) {
			if (Utils.isStatic)
				selectedPackName = "Static Selected";
			listData.clear();
			listData.addAll(result);
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		/**
		 * Routes list-view clicks to the same myClick path as the adapter's OnMyClick1.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,
		                        long id) {
			myClick(position);
		}
	}
}
