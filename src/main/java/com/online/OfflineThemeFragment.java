/*
 * Shows a two-column grid of keyboard background themes and applies the one the user taps. On each
 * onStart the shared list is emptied and GetTHemes runs. That task lists the bundled pictures
 * under the albums assets folder, adds one entry per subfolder of Utils.SDPATH, and refills the
 * list on the main thread for the Ad_PhotoTheme adapter. A tap goes to myClick, which stores the
 * theme number and text colours in THEME_PREFS. Through setDefaultPhoto it then scales the theme's
 * picture to screen width by keyboard height and writes it as a PNG to Utils.getkeyboardbgfile.
 * Preferences and the asset listing are both reached through ListOnlineThemeFragment.instance.
 */
package com.online;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.zalnevan.ListOnlineThemeFragment;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OfflineThemeFragment extends Fragment {

    Ad_PhotoTheme adapter;
    int width;
    int height;
    private InputMethodManager keyboard;

    ProgressDialog pd;
    public static String[] ThemeList = {
            "Theme1", "Theme2",
            "Theme3", "Theme4",
            "Theme5", "Theme6",
            "Theme7", "Theme8"};
    /**
     * Names of the files in the albums assets folder, set by GetTHemes before it builds the grid
     * entries.
     */
    String[] names;
    int i = 0;
    /**
     * The adapter holds this list by reference, so it is only cleared and refilled, never
     * replaced. An index into it is the position that myClick and openPicture receive.
     */
    ArrayList<OfflineKeypadThemeModel> listData = new ArrayList<OfflineKeypadThemeModel>();
    private String THEME_PREFS = "THEME_PREFS";
    /**
     * Decides which preference selectedPackName is built from.
     */
    boolean isOnlineSelected;
    /**
     * The selection handed to the adapter. It is an asset URL built from folderName when no online
     * theme is selected, and the stored packName otherwise.
     */
    String selectedPackName;
    SharedPreferences.Editor edit;
    SharedPreferences prefs;
    Context cn;
    RecyclerView recyclerView;
    /**
     * Position photo_popup acts on, kept in a field so the dialog callbacks can read it.
     */
    int tmpPos;
    boolean is_photo_set = false;
    View v;

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        cn = getActivity();
        v = inflater.inflate(R.layout.offlline_freg_green, container, false);
        // The prefs come through ListOnlineThemeFragment.instance, which must be set and attached to an
        // activity before this view is created.
        prefs = ListOnlineThemeFragment.instance.getActivity().getSharedPreferences(THEME_PREFS, Activity.MODE_PRIVATE);
        // A single editor serves every put in this fragment; nothing reaches disk until a commit
        // or apply.
        edit = prefs.edit();
        keyboard = (InputMethodManager) cn
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        selectedPackName = prefs.getString("selectedTheme", "0diwali");
        isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);

        if (!isOnlineSelected) {
            selectedPackName = "file:///android_asset/albums/" + prefs.getString("folderName",
                    "0diwali") + ".png";
        } else {
            // Falls back to the host app's package name when no packName is stored.
            selectedPackName = prefs.getString("packName", ListOnlineThemeFragment.instance.getActivity().getPackageName());
        }

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(cn, 2));

         // The gap is scaled from 27 px on a 1080 px-wide screen. For example, a 720 px screen
         // gives 720 * 27 / 1080 = 18 px, and integer division drops any fraction.
         int spacingInPixels = getResources().getDisplayMetrics().widthPixels * 27  / 1080;
         recyclerView.addItemDecoration(new RVGridSpacing(2, spacingInPixels, true));

        // Only the first callback acts: a tap on a cell calls myClick with that cell's grid index.
        adapter = new Ad_PhotoTheme(cn, listData, selectedPackName, new OnMyCommonItem() {
            @Override
            public void OnMyClick1(int position, Object obj) {
                myClick(position);
            }

            @Override
            public void OnMyClick2(int position, Object obj) {

            }
        });
        recyclerView.setAdapter(adapter);

        return v;
    }

    void myClick(final int position) {

        // The position is the grid index. For a bundled theme setDefaultPhoto uses it to index
        // the asset "background" listing, so grid order and that listing have to line up.
        edit.putInt("theme_no", position);
        Utils.selectedThemeNo = position;
        Utils.ispotraitbgcolorchange = false;
        edit.putBoolean("ispotraitbgcolorchange", Utils.ispotraitbgcolorchange);
        Utils.tmpthemeTextColor = null;
        // Assigning an array copies only the reference, so the tmp fields point at the same arrays
        // as themeTextColor and previewTextColor.
        Utils.tmpthemeTextColor = Utils.themeTextColor;
        edit.putInt("textColorCode", -1);
        Utils.tmppreviewTextColor = null;
        Utils.tmppreviewTextColor = Utils.previewTextColor;

        try {
            // Each colour array is saved as its values joined with a trailing comma, so {1, 2}
            // becomes "1,2,". If either array is null, the loop throws and the empty catch skips
            // the puts that were still to come.
            StringBuilder mStringBuilder = new StringBuilder();
            for (int i = 0; i < Utils.tmpthemeTextColor.length; i++) {
                mStringBuilder.append(Utils.tmpthemeTextColor[i]).append(",");
            }
            edit.putString("textcolor", mStringBuilder.toString());
            StringBuilder mStringBuilder1 = new StringBuilder();
            for (int i = 0; i < Utils.tmppreviewTextColor.length; i++) {
                mStringBuilder1.append(Utils.tmppreviewTextColor[i]).append(",");
            }
            edit.putString("previewtextcolor", mStringBuilder1.toString());

        } catch (Exception e) {

        }
        // Without a pending saved photo the picture is applied at once. Otherwise applying waits
        // for the dialog's Yes.
        if (!Utils.savephoto) {

            setDefaultPhoto(position);
        }

        if (Utils.savephoto) {
                // The dialog cannot be cancelled, so the user must answer. Both answers return
                // RESULT_OK with the position under "selected" and finish the activity, but only
                // Yes applies the picture and clears savephoto.
                AlertDialog.Builder mBuild = new AlertDialog.Builder(getActivity());
                mBuild.setCancelable(false);
                mBuild.setMessage(R.string.Alert_string)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setDefaultPhoto(position);
                                Utils.savephoto = false;
                                edit.putBoolean("savephoto", Utils.savephoto);
                                edit.commit();
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("selected", position);
                                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // No leaves savephoto true, so the next tap asks again.
                                edit.putBoolean("savephoto", true);
                                edit.commit();
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("selected", position);
                                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                                getActivity().finish();
                            }
                        }).show();

        } else {

            ListOnlineThemeFragment.showProgress();
            // The synchronous commit below writes everything put above, theme_no and the colour
            // strings included, together with savephoto false.
            edit.putBoolean("savephoto", false);
            edit.commit();
            Toast.makeText(cn, "Theme Applied Succesfully", Toast.LENGTH_LONG).show();
            Log.e("AAA", "done save");
            ListOnlineThemeFragment.dismissProgress();
        }
    }

    /**
     * Opens a modal dialog that cannot be cancelled. hideProgress dismisses it only when it exists
     * and is showing, and it swallows any error from the dismissal.
     */
    private void showProgress() {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Applying theme...");
        pd.setCancelable(false);
        pd.show();
    }

    private void hideProgress() {
        try {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception e) {

        }

    }



    @Override
    public void onStart() {
        // The list is emptied on every start; GetTHemes refills it on the main thread when done.
        if (listData != null) {
            listData.clear();
        }
        // Rebuilds the selection the same way onCreateView does, and also loads staticTheme into
        // Utils.isStatic, which onPostExecute checks.
        if (prefs != null) {
            selectedPackName = prefs.getString("selectedTheme", "0diwali");
            isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);

            if (!isOnlineSelected) {
                selectedPackName = "file:///android_asset/albums/" + prefs.getString("folderName",
                        "0diwali") + ".png";
            } else {
                selectedPackName = prefs.getString("packName", ListOnlineThemeFragment.instance.getActivity().getPackageName());
            }
            Utils.isStatic = prefs.getBoolean("staticTheme", false);
        }


        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks; plain execute() is
        // used otherwise.
        if (Utils.isUpHoneycomb) {
            new GetTHemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new GetTHemes().execute();
        }
        super.onStart();
    }

    /**
     * The background step only reads the asset listing and the storage folder. The shared grid
     * list is touched only in onPostExecute, which runs on the main thread. onItemClick just
     * forwards to myClick.
     */
    private class GetTHemes extends AsyncTask<String, Void, ArrayList<OfflineKeypadThemeModel>> implements AdapterView.OnItemClickListener {
        @Override
        protected void onPreExecute() {
            super.onPreExecute( );

        }

        @Override
        protected ArrayList<OfflineKeypadThemeModel> doInBackground(String... params) {
            // built apart and handed to the grid's list on the main thread in onPostExecute
            ArrayList<OfflineKeypadThemeModel> listData = new ArrayList<OfflineKeypadThemeModel>();
            try {
                names = getImage("albums");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Bundled entries come first, in asset listing order, and storage folders follow them.
            // For example, 8 asset pictures and 2 theme folders give 10 entries, with indexes 8
            // and 9 read from storage.
            for (int i = 0; i < names.length; i++) {

                listData.add(new OfflineKeypadThemeModel("file:///android_asset/albums/" + names[i], true));
            }
            // countFolder walks the same directory listing to decide whether getThemePath needs to
            // run.
            if (countFolder() > 0) {
                ArrayList<String> themePaths = getThemePath();

                for (int i = 0; i < themePaths.size(); i++) {
                    listData.add(new OfflineKeypadThemeModel(themePaths.get(i), false));
                }
            }


            return listData;
        }




        /**
         * Counts the direct subdirectories of Utils.SDPATH and ignores plain files. The count is 0
         * when the path is missing, is not a directory or cannot be listed.
         */
        public int countFolder() {
            int count = 0;
            File f = new File(Utils.SDPATH);
            if (f.exists()) {
                if (f.isDirectory()) {
                    //SubDirectories
                    File[] files = f.listFiles();
                    if (files == null) return count; // the listing was refused
                    for (File inFile : files) {
                        if (inFile.isDirectory()) {
                            count++;
                        }
                    }
                }
            }
            return count;

        }

        /**
         * Each subfolder is expected to hold a PNG named after itself, so a folder "abc" gives
         * SDPATH/abc/abc.png. The file itself is not checked here; if it is missing, openPicture
         * throws when the theme is applied.
         */
        private ArrayList<String> getThemePath() {
            ArrayList<String> themePaths = new ArrayList<String>();
            File f = new File(Utils.SDPATH);
            if (f.exists()) {
                if (f.isDirectory()) {
                    //SubDirectories
                    File[] files = f.listFiles();
                    if (files == null) return themePaths;
                    for (File inFile : files) {
                        if (inFile.isDirectory()) {
                            String theme_path = f.getAbsolutePath() + "/" + inFile.getName() + "/" + inFile.getName() + ".png";
                            themePaths.add(theme_path);
                        }
                    }
                }
            }
            return themePaths;

        }


        @Override
        protected void onPostExecute(ArrayList<OfflineKeypadThemeModel> themes) {
            // When Utils.isStatic is set, the selection is swapped for the marker "Static
            // Selected" before the grid is refreshed.
            if (Utils.isStatic) {
                selectedPackName = "Static Selected";
            }
            // Clearing and refilling keeps the same list object the adapter holds, and
            // notifyDataSetChanged then redraws every cell.
            listData.clear();
            listData.addAll(themes);
            adapter.notifyDataSetChanged();
            super.onPostExecute(themes);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            myClick(position);

        }
    }


    public void photo_popup(final int position) {

        // Resets the key and top-bar transparency values to 255, both in Utils and in the editor,
        // and marks the theme as not online.
        Utils.isColorCodeChange = false;
        edit.putBoolean("isColorCodeChange", Utils.isColorCodeChange);
        edit.putBoolean("isSelectedAll", false);
        edit.putBoolean("onlineThemeSelected", false);
        edit.putInt("KeyTrans", 255);

        Utils.transparentKey = 255;
        edit.putInt("transparentTopbg", 255);
        Utils.transparentTopbg = 255;
        Utils.onlineThemeSelected = false;

        tmpPos = position;
        // Each case assigns the value tmpPos already holds, so tmpPos equals position for every
        // input.
        switch (position) {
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

        // show() does not wait for an answer, so the tmpPos write and selectedThemeNo below run
        // before either button is pressed.
        AlertDialog.Builder allertbox = new AlertDialog.Builder(getActivity());
        allertbox.setCancelable(false);
        allertbox.setMessage(R.string.Alert_string)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Yes applies the picture to both orientations and clears both photo flags
                        // and both background-colour flags.
                        Utils.setPhoto(getActivity(), tmpPos);
                        Utils.isPhotoSet = false;
                        Utils.isLandScapePhotoSet = false;
                        edit.putBoolean("isPhotoSet", Utils.isPhotoSet);
                        edit.putBoolean("isLandScapePhotoSet", Utils.isLandScapePhotoSet);

                        Utils.ispotraitbgcolorchange = false;
                        edit.putBoolean("ispotraitbgcolorchange", Utils.ispotraitbgcolorchange);
                        Utils.islandscapebgcolorchange = false;
                        edit.putBoolean("islandscapebgcolorchange", Utils.islandscapebgcolorchange);

                        // apply writes in the background while commit blocks; Utils.isUpHoneycomb
                        // picks which one is used.
                        if (Utils.isUpHoneycomb) {
                            edit.apply();
                        } else {
                            edit.commit();
                        }

                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // With neither photo flag set, both orientations are applied. When only
                        // the portrait flag is set, only the landscape side is replaced. When the
                        // landscape flag is set, including when both flags are set, only the
                        // portrait side is replaced.
                        if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet) {

                            Utils.setPhoto(getActivity(), tmpPos);
                            Utils.isPhotoSet = false;
                            Utils.isLandScapePhotoSet = false;
                            edit.putBoolean("isPhotoSet", Utils.isPhotoSet);
                            edit.putBoolean("isLandScapePhotoSet", Utils.isLandScapePhotoSet);

                        } else {
                            if (!Utils.isLandScapePhotoSet) {
                                Utils.isLandScapePhotoSet = false;
                                edit.putBoolean("isLandScapePhotoSet", Utils.isLandScapePhotoSet);

                                Utils.setPhotoLandscapeOnly(getActivity(), tmpPos);

                            } else {
                                Utils.isPhotoSet = false;
                                edit.putBoolean("isPhotoSet", Utils.isPhotoSet);

                                Utils.setPhotoPortraitOnly(getActivity(), tmpPos);
                            }
                        }

                        if (Utils.isUpHoneycomb) {
                            edit.apply();
                        } else {
                            edit.commit();
                        }

                        adapter.notifyDataSetChanged();
                    }
                }).show();
        edit.putInt("tmpPos", tmpPos);
        Utils.selectedThemeNo = tmpPos;
        if (Utils.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    private void setDefaultPhoto(final int position) {

        // File that receives the rendered keyboard background.
        File mCurrentFile = Utils.getkeyboardbgfile(cn);
        try {
            // This first open only checks that the picture exists. A missing one throws
            // IOException into the catch before any decoding.
            openPicture(position).close();

            // A bounds-only pass reads the picture's size without allocating pixels.
            // Utils.calculateInSampleSize can then pick a downsampling factor against width and
            // keyboard_height before the full decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream picture = openPicture(position)) {
                BitmapFactory.decodeStream(picture, new Rect(0, 0, 0, 0), options);
            }

            Log.e("AAA", "setDefaultPhoto: ");

            options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w,
                    (int) getResources().getDimension(R.dimen.keyboard_height));

            options.inJustDecodeBounds = false;
            Utils.w = getResources().getDisplayMetrics().widthPixels;
            Bitmap decoded;
            // A decoded stream cannot be rewound, so each pass opens the picture again through
            // openPicture.
            try (InputStream picture = openPicture(position)) {
                decoded = BitmapFactory.decodeStream(picture, new Rect(0, 0, 0, 0), options);
            }
            // Stretches the picture to exactly screen width by keyboard_height without keeping the
            // aspect ratio. A filter value of false gives nearest-neighbour scaling.
            Bitmap temp_bitmnap = Bitmap.createScaledBitmap(decoded, Utils.w,
                    (int) getResources().getDimension(R.dimen.keyboard_height), false);
            try (FileOutputStream out = new FileOutputStream(mCurrentFile)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                temp_bitmnap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

        } catch (IOException e1) {
            Toast.makeText(getActivity(), "Exception", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The theme's picture: a bundled one from background/, whose listing follows the albums', or
     * for a theme folder on storage the folder's own picture.
     */
    private InputStream openPicture(int position) throws IOException {
        // A bundled entry at position 3 opens "background/" plus the fourth name in that listing,
        // and the listing is fetched again on every call. A storage entry opens its packName as a
        // plain file path.
        return listData.get(position).isFromAsset
                ? getActivity().getAssets().open("background/" + getActivity().getAssets().list("background")[position])
                : new FileInputStream(listData.get(position).packName);
    }

    private String[] getImage(String path) throws IOException {
        // AssetManager.list returns bare file names within the folder, which is why callers
        // prepend the folder path themselves.
        return ListOnlineThemeFragment.instance.getActivity().getAssets().list(path);
    }



}
