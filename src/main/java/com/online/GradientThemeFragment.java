/*
 * Shows a two-column grid of keyboard background pictures and applies the one tapped. The list
 * holds every picture in the gradient asset folder, followed by one picture per subfolder of
 * Utils.SDPATH. onStart empties it and starts GetTHemes, which builds a fresh list off the main
 * thread and copies it into the same list the adapter holds. A tap goes through myClick, which
 * stages the theme number and text colors on the shared editor and renders the picture into the
 * keyboard background file with setDefaultPhoto. It then commits, first asking the user when
 * Utils.savephoto is set. Settings live both in THEME_PREFS and in static Utils fields.
 */
package com.online;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.InterfaceFol.OnMyCommonItem;
import com.RVGridSpacing;
import com.adapter.Ad_GradientTheme;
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
public class GradientThemeFragment extends Fragment {

    /**
     * width and height hold the screen size in pixels, read in onCreateView.
     */
    int width, height, i = 0;
    RecyclerView recyclerView;
    /**
     * The one list instance the adapter is given; it is cleared and refilled in place, never
     * replaced, and openPicture indexes it by grid position.
     */
    ArrayList<GradientKeypadThemeModel> listData = new ArrayList<>();
    private String THEME_PREFS = "THEME_PREFS";
    public static String[] ThemeList = {"Theme1", "Theme2", "Theme3", "Theme4",
            "Theme5", "Theme6", "Theme7", "Theme8"};
    Ad_GradientTheme adapter;
    Context context;
    View view;
    /**
     * Asset URL of the stored folder picture when no online theme is selected, otherwise the
     * stored packName; it is handed to the adapter when that is built.
     */
    String selectedPackName;
    SharedPreferences prefs;
    /**
     * Created once in onCreateView and shared by every method, so puts from several places pile up
     * until the next commit or apply writes them all.
     */
    SharedPreferences.Editor editor;
    ProgressDialog progressDialog;
    boolean is_photo_set = false, isOnlineSelected;

    /**
     * Position chosen in photo_popup, kept in a field because the dialog listeners read it after
     * photo_popup has returned.
     */
    int tmpPos;
    private InputMethodManager keyboard;
    /**
     * Entry names of the gradient asset folder, filled by GetTHemes; their order matches the first
     * entries of listData.
     */
    String[] names;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.gradient_freg_green, container, false);
        // Requires ListOnlineThemeFragment.instance to be set and attached to an activity before
        // this view is created.
        prefs = ListOnlineThemeFragment.instance.getActivity().getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
        editor = prefs.edit();
        keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        selectedPackName = prefs.getString("selectedTheme", "0diwali");
        isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
        if (!isOnlineSelected) {
            selectedPackName = "file:///android_asset/albums/" + prefs.getString("folderName", "0diwali") + ".png";
        } else {
            selectedPackName = prefs.getString("packName", ListOnlineThemeFragment.instance.getActivity().getPackageName());
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(manager);
        int spanCount = 2; // 2 columns
        // Integer math keeps the gap proportional to screen width: 1080 px gives 27, 720 px gives
        // 18, and 1440 px gives 36.
        int spacing = (getResources().getDisplayMetrics().widthPixels * 27) / 1080; // scaled from a 1080px-wide screen
        boolean includeEdge = true;
        recyclerView.addItemDecoration(new RVGridSpacing(spanCount, spacing, includeEdge));

        // Only the first callback does anything, passing the tapped position to myClick; the grid
        // stays empty until onStart's task fills listData.
        adapter = new Ad_GradientTheme(context, listData, selectedPackName, new OnMyCommonItem() {
            @Override
            public void OnMyClick1(int position, Object object) {
                myClick(position);
            }

            @Override
            public void OnMyClick2(int position, Object object) {

            }
        });
        recyclerView.setAdapter(adapter);


        return view;
    }

    /**
     * For a bundled theme setDefaultPhoto indexes the gradient asset listing by this position. The
     * puts below stay pending until a commit further down.
     */
    void myClick(int position) {
        // Staged only; nothing reaches storage until one of the commits below runs.
        editor.putInt("theme_no", position);
        Utils.selectedThemeNo = position;
        Utils.ispotraitbgcolorchange = false;
        editor.putBoolean("ispotraitbgcolorchange", Utils.ispotraitbgcolorchange);
        Utils.tmpthemeTextColor = null;
        // These assign array references, so the tmp fields share the arrays held in Utils rather
        // than copies.
        Utils.tmpthemeTextColor = Utils.themeTextColor;
        editor.putInt("textColorCode", -1);
        Utils.tmppreviewTextColor = null;
        Utils.tmppreviewTextColor = Utils.previewTextColor;

        try {
            // Joins the colors with a trailing comma, e.g. {1, 2} becomes "1,2,"; if an array is
            // null, the exception is swallowed and that key is left as it was.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < Utils.tmpthemeTextColor.length; i++) {
                sb.append(Utils.tmpthemeTextColor[i]).append(",");
            }
            editor.putString("textcolor", sb.toString());

            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < Utils.tmppreviewTextColor.length; i++) {
                sb1.append(Utils.tmppreviewTextColor[i]).append(",");
            }
            editor.putString("previewtextcolor", sb1.toString());
        } catch (Exception e) {
        }

        // Without a pending saved photo, the picture is rendered at once; otherwise rendering
        // waits for the user's answer in the dialog.
        if (!Utils.savephoto) {
            setDefaultPhoto(position);
        }

        if (Utils.savephoto) {
            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
            alertDialog.setCancelable(false);
            alertDialog.setMessage(R.string.Alert_string).setPositiveButton("Yes",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes renders the theme, clears savephoto, commits everything staged
                            // so far, and returns the position to the calling activity before
                            // closing it.
                            setDefaultPhoto(position);
                            Utils.savephoto = false;
                            editor.putBoolean("savephoto", Utils.savephoto);
                            editor.commit();

                            Intent intent = new Intent();
                            intent.putExtra("selected", position);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // No keeps savephoto true and leaves the background file untouched, but it
                    // still commits the staged theme number and colors and finishes with the same
                    // result.
                    editor.putBoolean("savephoto", true);
                    editor.commit();

                    Intent intent = new Intent();
                    intent.putExtra("selected", position);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }).show();
        } else {


            // Shown and dismissed within the same main-thread call, after setDefaultPhoto has
            // already run, so it spans only the commit and the toast.
            ListOnlineThemeFragment.showProgress();
            editor.putBoolean("savephoto", false);
            editor.commit();
            Toast.makeText(context, "Theme Applied Succesfully", Toast.LENGTH_LONG).show();
            Log.e("AAA", "done save");
            ListOnlineThemeFragment.dismissProgress();

        }
    }

    /**
     * Uses this fragment's own dialog, kept in progressDialog so that hideProgress can dismiss it.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Applying theme...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgress() {
        try {
            // Ignores a null or already hidden dialog and swallows any exception thrown while
            // dismissing it.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
        }

    }

    @Override
    public void onStart() {

        // Cleared before reloading; GetTHemes refills it on the main thread when done.
        if (listData != null) {
            listData.clear();
        }

        // prefs is null until onCreateView has run, so the stored selection is re-read only after
        // that.
        if (prefs != null) {

            selectedPackName = prefs.getString("selectedTheme", "0diwali");
            isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
            if (!isOnlineSelected) {
                selectedPackName = "file:///android_asset/albums/" + prefs.getString("folderName", "0diwali") + ".png";
            } else {
                selectedPackName = prefs.getString("packName", ListOnlineThemeFragment.instance.getActivity().getPackageName());
            }

            // Read here for onPostExecute, which replaces selectedPackName with a marker when a
            // static theme is set.
            Utils.isStatic = prefs.getBoolean("staticTheme", false);
        }

        if (Utils.isUpHoneycomb) {
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            new GetTHemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new GetTHemes().execute();
        }
        super.onStart();
    }

    /**
     * Builds the theme list in the background and swaps it into the grid's list on the main
     * thread; its item-click handler forwards to myClick.
     */
    private class GetTHemes extends AsyncTask<String, Void, ArrayList<GradientKeypadThemeModel>> implements
            AdapterView.OnItemClickListener {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<GradientKeypadThemeModel> doInBackground(String... strings) {
            // built apart and handed to the grid's list on the main thread in onPostExecute
            ArrayList<GradientKeypadThemeModel> listData = new ArrayList<>();
            try {
                // On IOException, names keeps whatever it held before, and the loop below reads
                // names.length, so it must be non-null here.
                names = getImage("gradient");
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                listData.add(new GradientKeypadThemeModel("file:///android_asset/gradient/" + name, true));
            }

            // Storage themes are appended after all bundled ones, so their positions start at
            // names.length.
            if (countFolder() > 0) {
                ArrayList<String> themePaths = getThemePath();
                for (int j = 0; j < themePaths.size(); j++) {
                    listData.add(new GradientKeypadThemeModel(themePaths.get(j), false));
                }
            }

            return listData;
        }

        /**
         * Counts subdirectories of Utils.SDPATH; it returns 0 when the path is missing, is not a
         * directory, or cannot be listed.
         */
        public int countFolder() {
            File dir = new File(Utils.SDPATH);
            int count = 0;
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files == null) return count; // the listing was refused

                for (File f : files) {
                    if (f.isDirectory())
                        count++;
                }
            }
            return count;
        }

        private ArrayList<String> getThemePath() {
            ArrayList<String> filesName = new ArrayList<String>();

            File dir = new File(Utils.SDPATH);

            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files == null) return filesName;

                for (File f : files) {
                    if (f.isDirectory())
                        filesName.add(dir.getAbsolutePath() + "/" + f.getName() + "/" + f.getName() + ".png");
                }
            }
            return filesName;
        }

        @Override
        protected void onPostExecute(ArrayList<GradientKeypadThemeModel> result) {

            if (Utils.isStatic) selectedPackName = "Static Selected";
            // Runs on the main thread, so the shared list is changed only where the adapter reads
            // it; the task's own list is copied in and not kept.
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

    /**
     * Resets color and transparency settings to full opacity (255), stores the position, and asks
     * whether to apply the photo to both orientations.
     */
    public void photo_popup(int position) {
        Utils.isColorCodeChange = false;
        editor.putBoolean("isColorCodeChange", Utils.isColorCodeChange);
        editor.putBoolean("isSelectedAll", false);
        Utils.onlineThemeSelected = false;
        editor.putBoolean("onlineThemeSelected", Utils.onlineThemeSelected);
        editor.putInt("KeyTrans", 255);
        Utils.transparentKey = 255;
        editor.putInt("transparentTopbg", 255);
        Utils.transparentTopbg = 255;
        tmpPos = position;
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
        }
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.setMessage(R.string.Alert_string).setPositiveButton("Yes",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes applies the photo through Utils.setPhoto and clears both photo flags
                        // and both background-color flags.
                        Utils.setPhoto(getActivity(), tmpPos);
                        Utils.isPhotoSet = false;
                        Utils.isLandScapePhotoSet = false;
                        editor.putBoolean("isPhotoSet", Utils.isPhotoSet);
                        editor.putBoolean("isLandScapePhotoSet", Utils.isLandScapePhotoSet);
                        Utils.ispotraitbgcolorchange = false;
                        editor.putBoolean("ispotraitbgcolorchange", Utils.ispotraitbgcolorchange);
                        Utils.islandscapebgcolorchange = false;
                        editor.putBoolean("islandscapebgcolorchange", Utils.islandscapebgcolorchange);
                        if (Utils.isUpHoneycomb) {
                            editor.apply();
                        } else {
                            editor.commit();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // No picks the target by the current flags: with neither set, the photo is applied
                // fully; with only portrait set, it goes to landscape; with landscape set, it goes
                // to portrait.
                if (!Utils.isPhotoSet && !Utils.isLandScapePhotoSet) {
                    Utils.setPhoto(getActivity(), tmpPos);
                    Utils.isPhotoSet = false;
                    Utils.isLandScapePhotoSet = false;
                    editor.putBoolean("isPhotoSet", Utils.isPhotoSet);
                    editor.putBoolean("isLandScapePhotoSet", Utils.isLandScapePhotoSet);
                } else if (!Utils.isLandScapePhotoSet) {
                    Utils.isLandScapePhotoSet = false;
                    editor.putBoolean("isLandScapePhotoSet", Utils.isLandScapePhotoSet);
                    Utils.setPhotoLandscapeOnly(getActivity(), tmpPos);
                } else {
                    Utils.isPhotoSet = false;
                    editor.putBoolean("isPhotoSet", Utils.isPhotoSet);
                    Utils.setPhotoPortraitOnly(getActivity(), tmpPos);
                }
                // apply writes in the background and commit writes synchronously; either way, the
                // grid is redrawn afterwards.
                if (Utils.isUpHoneycomb) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                adapter.notifyDataSetChanged();
            }
        }).show();

        // The dialog is not modal to this code, so this runs and is saved before the user answers.
        editor.putInt("tmpPos", tmpPos);
        Utils.selectedThemeNo = tmpPos;
        if (Utils.isUpHoneycomb) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Renders the picture at position to the keyboard background file, scaled to the screen width
     * and keyboard_height.
     */
    private void setDefaultPhoto(int position) {
        File f = Utils.getkeyboardbgfile(context);

        try {
            // Opening and closing once first makes a missing picture fail with IOException before
            // anything is decoded or written.
            openPicture(position).close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // Each decode consumes its stream, so the picture is reopened for every pass.
            try (InputStream picture = openPicture(position)) {
                // With inJustDecodeBounds set, only the picture's size is filled into options, and
                // no pixels are allocated.
                BitmapFactory.decodeStream(picture, new Rect(0, 0, 0, 0), options);
            }
            Log.e("AAA", "setDefaultPhoto: ");

            // The sample size comes from Utils.calculateInSampleSize given those bounds and the
            // target size, using Utils.w as it stands before the next line resets it to the screen
            // width.
            options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, (int) getResources().getDimension(R.dimen.keyboard_height));
            options.inJustDecodeBounds = false;
            Utils.w = getResources().getDisplayMetrics().widthPixels;
            Bitmap bitmap;
            try (InputStream picture = openPicture(position)) {
                bitmap = BitmapFactory.decodeStream(picture, new Rect(0, 0, 0, 0), options);
            }
            Bitmap b = null;
            // Stretches to exactly the screen width by keyboard_height, without keeping the aspect
            // ratio; e.g. a 400x200 decode on a 1080-wide screen with a 600 px keyboard becomes
            // 1080x600.
            b = Bitmap.createScaledBitmap(bitmap, Utils.w, (int) getResources().getDimension(R.dimen.keyboard_height), false);
            try (FileOutputStream fileStream = new FileOutputStream(f)) {
                // PNG is lossless, so the quality argument 100 does not change the output.
                b.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
            }

        } catch (IOException e) {
            Toast.makeText(getActivity(), "Exception", 5000).show();
        }

    }

    /**
     * The theme's picture: a bundled one from gradient/, or for a theme folder on storage the
     * folder's own picture.
     */
    private InputStream openPicture(int position) throws IOException {
        // A bundled entry lists the gradient folder again and takes the name at position, which
        // matches only because asset entries fill the first positions of listData in listing
        // order; a storage entry's packName is already a full file path.
        return listData.get(position).isFromAsset
                ? getActivity().getAssets().open("gradient/" + getActivity().getAssets().list("gradient")[position])
                : new FileInputStream(listData.get(position).packName);
    }

    private String[] getImage(String folder) throws IOException {
        // Called from GetTHemes on a background thread; it also depends on
        // ListOnlineThemeFragment.instance having an activity.
        AssetManager mg = ListOnlineThemeFragment.instance.getActivity().getAssets();
        return mg.list(folder);
    }

}
