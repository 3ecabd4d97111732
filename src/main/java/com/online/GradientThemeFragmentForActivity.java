/*
 * Fragment that shows a two-column grid of keyboard background themes and applies the one the user
 * picks. The grid holds every image listed under the "gradient" asset folder first, then one
 * picture per subfolder of Utils.SDPATH. onCreateView sets up the preferences, the shared editor
 * and an adapter bound to listData. onStart clears listData and starts GetTHemes, which builds a
 * new list off the main thread and copies it into listData in onPostExecute. A click goes to
 * myClick, which stages colour and theme settings in the editor, writes the chosen picture to the
 * keyboard background file through setDefaultPhoto and openPicture, and then either commits
 * directly or asks first through a dialog that finishes the host activity.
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
import com.adapter.Ad_GradientTheme;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GradientThemeFragmentForActivity extends Fragment {
    Context cn;
    int width;
    int height;
    ProgressDialog pd;
    SharedPreferences prefs;
    /**
     * Name of the preferences file that every read and write in this fragment uses.
     */
    private String THEME_PREFS = "THEME_PREFS";
    View v;
    boolean is_photo_set = false;
    int i = 0;
    int tmpPos;
    Ad_GradientTheme adapter;
    /**
     * The adapter holds this exact list object, so it is only ever changed in place (clear,
     * addAll) and never replaced. openPicture uses grid positions as indexes into it.
     */
    ArrayList<GradientKeypadThemeModel> listData = new ArrayList<GradientKeypadThemeModel>();
    String selectedPackName;
    boolean isOnlineSelected;
    /**
     * One editor is shared by all methods, so puts pile up until some path calls commit or apply.
     * Values staged in myClick before its dialog are only persisted once a button commits them.
     */
    SharedPreferences.Editor edit;
    RecyclerView recyclerView;
    private InputMethodManager keyboard;

    public GradientThemeFragmentForActivity() {

    }

    public static String[] ThemeList = {"Theme1",
            "Theme2", "Theme3", "Theme4",
            "Theme5", "Theme6", "Theme7",
            "Theme8", };

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cn = getActivity();
        v = inflater.inflate(R.layout.gradient_freg_green, container, false);

        // Reads the static ListOnlineThemeActivity.act, so that activity must already be set
        // before this view is created.
        prefs = ListOnlineThemeActivity.act.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
        edit = prefs.edit();
        keyboard = (InputMethodManager) cn.getSystemService(Context.INPUT_METHOD_SERVICE);

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        selectedPackName = prefs.getString("selectedTheme", "0diwali");
        isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
        // For a bundled theme the selection becomes the asset URL albums/<folderName>.png. For an
        // online theme it becomes the stored packName, which falls back to this app's package
        // name.
        if (!isOnlineSelected) {
            selectedPackName = "file:///android_asset/albums/" + prefs.getString("folderName", "0diwali") + ".png";
        } else {
            selectedPackName = prefs.getString("packName", ListOnlineThemeActivity.act.getPackageName());
        }
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(cn, 2));
        int spanCount = 2;
        // spacing scaled from a 1080px-wide reference screen
        int spacing = (27 * getResources().getDisplayMetrics().widthPixels / 1080);
        boolean includeEdge = true;
        // Spacing keeps the proportion of 27px at 1080px width: a 720px screen gives 27*720/1080 =
        // 18px.
        recyclerView.addItemDecoration(new RVGridSpacing(spanCount, spacing, includeEdge));
        // The adapter receives the current selectedPackName string. Later reassignments of the
        // field, in onStart or onPostExecute, do not change what the adapter holds.
        adapter = new Ad_GradientTheme(cn, listData, selectedPackName, new OnMyCommonItem() {
            @Override
            public void OnMyClick1(int position, Object Data) {
                myClick(position);
            }

            @Override
            public void OnMyClick2(int position, Object Data) {

            }
        });
        recyclerView.setAdapter(adapter);

        return v;
    }

    /**
     * Applies the theme at the clicked grid position. The position is stored as "theme_no" and,
     * for a bundled theme, is also used as an index into the "gradient" asset list.
     */
    void myClick(final int position) {

        // These puts are only staged; they are persisted by a commit later in this method or in a
        // dialog button.
        edit.putInt("theme_no", position);
        Utils.selectedThemeNo = position;
        Utils.ispotraitbgcolorchange = false;
        edit.putBoolean("ispotraitbgcolorchange", false);

        Utils.tmpthemeTextColor = null;
        // This assigns the array reference itself, so tmpthemeTextColor and themeTextColor refer
        // to the same array.
        Utils.tmpthemeTextColor = Utils.themeTextColor;
        edit.putInt("textColorCode", -1);
        Utils.tmppreviewTextColor = null;
        Utils.tmppreviewTextColor = Utils.previewTextColor;

        // Each colour array is stored as a comma-joined string with a trailing comma: {1,2}
        // becomes "1,2,". If an array is null, the exception is caught here and the remaining puts
        // in this block are skipped.
        try {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < Utils.tmpthemeTextColor.length; i++) {

                sb.append(Utils.tmpthemeTextColor[i]).append(",");
            }
            edit.putString("textcolor", sb.toString());

            StringBuilder sb1 = new StringBuilder();

            for (int i = 0; i < Utils.tmppreviewTextColor.length; i++) {

                sb1.append(Utils.tmppreviewTextColor[i]).append(",");
            }
            edit.putString("previewtextcolor", sb1.toString());

        } catch (Exception e) {
        }

        // With no saved photo, the picture is written right away. With a saved photo, only the Yes
        // button writes it.
        if (Utils.savephoto == false) {
            setDefaultPhoto(position);
        }
        if (Utils.savephoto) {
            // The dialog cannot be cancelled, so only its two buttons close it. Both buttons
            // commit and finish the host activity with RESULT_OK and "selected" set to the
            // position. Yes also writes the picture and clears savephoto; No leaves savephoto true
            // and does not write the picture.
            AlertDialog.Builder displayAlert = new AlertDialog.Builder(getActivity());
            displayAlert.setCancelable(false);
            displayAlert.setMessage(R.string.Alert_string)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            setDefaultPhoto(position);
                            Utils.savephoto = false;
                            edit.putBoolean("savephoto", Utils.savephoto);
                            edit.commit();
                            Intent intent=new Intent();
                            intent.putExtra("selected",position);
                            getActivity().setResult(Activity.RESULT_OK,intent);
                            getActivity().finish();

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            edit.putBoolean("savephoto", true);
                            edit.commit();
                            Intent intent=new Intent();
                            intent.putExtra("selected",position);
                            getActivity().setResult(Activity.RESULT_OK,intent);
                            getActivity().finish();
                        }
                    }).show();
        } else {

            // The progress dialog is shown and dismissed within this same main-thread call, around
            // a synchronous commit. This path does not finish the activity.
            ListOnlineThemeActivity.showProgress();
            edit.putBoolean("savephoto", false);
            edit.commit();
            Toast.makeText(cn, "Theme Applied Succesfully", Toast.LENGTH_LONG).show();
            Log.e("AAA", "done save");
            ListOnlineThemeActivity.dismissProgress();
        }
    }

    /**
     * Creates a new non-cancelable dialog on every call and keeps it in pd for hideProgress.
     */
    private void showProgress() {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Applying theme...");
        pd.setCancelable(false);
        pd.show();

    }

    /**
     * Dismisses only a dialog that is still showing; any exception thrown while dismissing is
     * ignored.
     */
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
        if (listData != null) {
            // listData is cleared before every reload; GetTHemes refills it on the main thread
            // when done.
            listData.clear();
        }
        // Re-reads the selection on each start, using the same rules as onCreateView. It also
        // loads the static-theme flag that onPostExecute checks.
        if(prefs!=null) {
            selectedPackName = prefs.getString("selectedTheme", "0diwali");
            isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
            if (!isOnlineSelected) {
                selectedPackName = "file:///android_asset/albums/" + prefs.getString("folderName", "0diwali") + ".png";
            } else {
                selectedPackName = prefs.getString("packName", ListOnlineThemeActivity.act.getPackageName());
            }
            Utils.isStatic = prefs.getBoolean("staticTheme", false);
        }
        // Where supported, the task runs on the thread pool instead of the default serial
        // executor, so it does not wait behind other AsyncTasks.
        if (Utils.isUpHoneycomb) {
            new GetTHemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new GetTHemes().execute();
        }
        super.onStart();
    }

    /**
     * Resets colour and transparency settings to defaults (255 is fully opaque) and marks the
     * theme as not online. It then asks whether to set the photo for both orientations.
     */
    public void photo_popup(int tmpPos) {
        Utils.isColorCodeChange = false;
        edit.putBoolean("isColorCodeChange", false);

        edit.putBoolean("isSelectedAll", false);
        edit.putBoolean("onlineThemeSelected", false);
        edit.putInt("KeyTrans", 255);
        Utils.transparentKey = 255;
        edit.putInt("transparentTopbg", 255);
        Utils.transparentTopbg = 255;
        Utils.onlineThemeSelected = false;
        this.tmpPos = tmpPos;
        // Each case assigns the value tmpPos already holds, so tmpPos ends up equal to the
        // argument for any value.
        switch (tmpPos) {
            case 0:
                this.tmpPos = 0;
                break;
            case 1:
                this.tmpPos = 1;
                break;
            case 2:
                this.tmpPos = 2;
                break;
            case 3:
                this.tmpPos = 3;
                break;
        }

        AlertDialog.Builder displayAlert = new AlertDialog.Builder(getActivity());
        displayAlert.setCancelable(false);
        displayAlert.setMessage(R.string.Alert_string)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // Yes applies the photo to both orientations and clears both photo flags and
                    // both background-colour flags.
                    public void onClick(DialogInterface dialog, int whichButton) {

                        Utils.setPhoto(getActivity(), GradientThemeFragmentForActivity.this.tmpPos);
                        Utils.isPhotoSet = false;
                        Utils.isLandScapePhotoSet = false;
                        edit.putBoolean("isPhotoSet", false);
                        edit.putBoolean("isLandScapePhotoSet", false);
                        Utils.ispotraitbgcolorchange = false;
                        edit.putBoolean("ispotraitbgcolorchange", false);
                        Utils.islandscapebgcolorchange = false;
                        edit.putBoolean("islandscapebgcolorchange", false);
                        if (Utils.isUpHoneycomb) {
                            edit.apply();

                        } else {
                            edit.commit();
                        }
                        adapter.notifyDataSetChanged();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // When no custom photo is set in either orientation, the photo is applied
                        // to both. When only a portrait photo is set, only landscape is replaced.
                        // When a landscape photo is set, only portrait is replaced.
                        if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet) {
                            Utils.setPhoto(getActivity(), GradientThemeFragmentForActivity.this.tmpPos);
                            Utils.isPhotoSet = false;
                            Utils.isLandScapePhotoSet = false;
                            edit.putBoolean("isPhotoSet", false);
                            edit.putBoolean("isLandScapePhotoSet", false);

                        } else if (!Utils.isLandScapePhotoSet) {
                            Utils.isLandScapePhotoSet = false;
                            edit.putBoolean("isLandScapePhotoSet", false);
                            Utils.setPhotoLandscapeOnly(getActivity(), GradientThemeFragmentForActivity.this.tmpPos);
                        } else {
                            Utils.isPhotoSet = false;
                            edit.putBoolean("isPhotoSet", false);
                            Utils.setPhotoPortraitOnly(getActivity(), GradientThemeFragmentForActivity.this.tmpPos);
                        }
                        // apply writes to disk asynchronously; commit blocks until the write
                        // finishes.
                        if (Utils.isUpHoneycomb) {
                            edit.apply();

                        } else {
                            edit.commit();
                        }
                        adapter.notifyDataSetChanged();

                    }
                }).show();
        // This runs right after show() returns, before any button is pressed, so tmpPos and
        // selectedThemeNo are saved whatever the answer.
        edit.putInt("tmpPos", this.tmpPos);
        Utils.selectedThemeNo = this.tmpPos;
        if (Utils.isUpHoneycomb) {
            edit.apply();

        } else {
            edit.commit();
        }

    }


    /**
     * Writes the theme's picture (openPicture). The image is decoded twice, first for bounds only
     * and then with the computed inSampleSize, then scaled to screen width by keyboard_height and
     * written as PNG. PNG is lossless, so the quality of 100 has no effect.
     */
    private void setDefaultPhoto(int position) {
        File file = Utils.getkeyboardbgfile(cn);
        try {
            // Opening and closing once first means a missing or unreadable picture raises
            // IOException before any decoding.
            openPicture(position).close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap;
            try (InputStream picture = openPicture(position)) {
                // In bounds-only mode decodeStream returns null and fills only options.outWidth
                // and outHeight.
                bitmap = BitmapFactory.decodeStream(picture, new Rect(0, 0, 0, 0), options);
            }
            Log.e("AAA", "setDefaultPhoto: ");
            // calculateInSampleSize reads Utils.w before the next line sets it to the screen
            // width, so it uses whatever value Utils.w held until then.
            options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, (int) getResources().getDimension(R.dimen.keyboard_height));
            options.inJustDecodeBounds = false;
            Utils.w = getResources().getDisplayMetrics().widthPixels;
            try (InputStream picture = openPicture(position)) {
                // The image is stretched to exactly Utils.w by keyboard_height pixels without
                // keeping its aspect ratio; the false flag turns off filtering.
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(picture, new Rect(0, 0, 0, 0), options), Utils.w, (int) getResources().getDimension(R.dimen.keyboard_height), false);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            // Only IOException is caught and shown as a toast.
            Toast.makeText(getActivity(), "Exception", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The theme's picture: a bundled one from gradient/, or for a theme folder on storage the
     * folder's own picture.
     */
    private InputStream openPicture(int position) throws IOException {
        // The asset index works because doInBackground added every asset entry first, in the order
        // of this same listing. With three assets, position 3 is the first folder theme, whose
        // packName is a file path.
        return listData.get(position).isFromAsset
                ? getActivity().getAssets().open("gradient/" + getActivity().getAssets().list("gradient")[position])
                : new FileInputStream(listData.get(position).packName);
    }

    /**
     * Filled by GetTHemes on its background thread.
     */
    String[] names;

    /**
     * Returns the entry names (not full paths) directly under the folder, read from the static
     * activity's assets.
     */
    private String[] getImage(String folder) throws IOException {
        return ListOnlineThemeActivity.act.getAssets().list(folder);
    }


    /**
     * Builds the theme list in the background. Item clicks from an AdapterView are forwarded to
     * myClick.
     */
    private class GetTHemes extends AsyncTask<String, Void, ArrayList<GradientKeypadThemeModel>> implements
            AdapterView.OnItemClickListener {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<GradientKeypadThemeModel> doInBackground(String... params) {
            // built apart and handed to the grid's list on the main thread in onPostExecute
            ArrayList<GradientKeypadThemeModel> listData = new ArrayList<GradientKeypadThemeModel>();
            try {
                names = getImage("gradient");
            } catch (IOException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < names.length; i++) {
                listData.add(new GradientKeypadThemeModel("file:///android_asset/gradient/" + names[i], true));
            }
            // countFolder and getThemePath scan the same directory; the count only decides whether
            // to collect paths.
            if (countFolder() > 0) {
                ArrayList<String> themePaths = getThemePath();

                for (int i = 0; i < themePaths.size(); i++) {
                    listData.add(new GradientKeypadThemeModel(themePaths.get(i), false));
                }
            }
            return listData;
        }

        /**
         * Counts the subdirectories of Utils.SDPATH. Returns 0 when the path is missing, is not a
         * directory, or cannot be listed.
         */
        public int countFolder() {

            int count = 0;
            File file = new File(Utils.SDPATH);
            if (file.exists() && file.isDirectory()) {

                File[] fileArray = file.listFiles();
                if (fileArray == null) return count; // the listing was refused

                for (File f : fileArray) {
                    if (f.isDirectory()) {
                        count++;
                    }
                }
            }

            return count;
        }

        private ArrayList<String> getThemePath() {

            ArrayList<String> listPath = new ArrayList<String>();
            File file = new File(Utils.SDPATH);

            if (file.exists() && file.isDirectory()) {

                File[] fileArray = file.listFiles();
                if (fileArray == null) return listPath;

                for (File f : fileArray) {
                    if (f.isDirectory()) {
                        // A folder named Sunset maps to SDPATH/Sunset/Sunset.png; whether that
                        // file exists is not checked.
                        listPath.add(file.getAbsolutePath() + "/" + f.getName() + "/" + f.getName() + ".png");
                    }
                }
            }
            return listPath;
        }

        @Override
        protected void onPostExecute(ArrayList<GradientKeypadThemeModel> result) {
            // When a static theme is active, selectedPackName is set to a marker string instead of
            // a picture path.
            if (Utils.isStatic) {
                selectedPackName = "Static Selected";
            }
            // Runs on the main thread and refills the adapter's list in place before telling the
            // adapter to redraw.
            listData.clear();
            listData.addAll(result);
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            myClick(position);

        }
    }
}
