/*
 * Runs the font picker screen: a three-page pager (Free, System, Online) with matching image tab
 * buttons, a settings popup menu, and a list of fonts that can be downloaded. At creation the
 * shared list is filled with the file names already in the fontFiles folder. Two seconds later
 * PrefetchData asks URLsearch for the server's font names, and onlistLoaded appends them as
 * ":online" rows while filepaths keeps the matching file names in the same order. Tapping an
 * online row calls onitemClickEvent, which downloads that file into fontFiles behind a progress
 * dialog and then moves its row into the downloaded part of the list. The list, its adapter,
 * filepaths and len are static and shared by all of these steps.
 */
package com.zalnevan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.adapter.FontsAdapter;
import com.adapter.MyPagerAdapter;
import com.example.material_lib.MaterialTab;
import com.example.material_lib.MaterialTabListener;
import com.evvoro.myphotokeyboard.laokeyboard.AppStatus;
import com.evvoro.myphotokeyboard.laokeyboard.KeypadSettingActivity;
import com.evvoro.myphotokeyboard.laokeyboard.MyUtils.Helper;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;
import com.online.URLsearch;
import com.online.onDataLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as its own pager page listener, MaterialTab listener and onDataLoad receiver, so
 * PrefetchData results come back into this instance through ondata.
 */
public class FontSetFragment extends Fragment implements ViewPager.OnPageChangeListener, MaterialTabListener, onDataLoad {

    ViewPager pager;
    MyPagerAdapter adapter;
    SharedPreferences prefs;
    public SharedPreferences.Editor edit;
    public static FontSetFragment instance;
    onDataLoad ondata;
    /**
     * Built in onCreateView over fontitemsonline; every method that changes that list calls
     * notifyDataSetChanged on it afterwards.
     */
    public static FontsAdapter adp;
    /**
     * Holds the "fontflg" extra of the hosting activity's intent, or false when the intent carries
     * no extras.
     */
    boolean flg = false;
    /**
     * File names of the online rows, in row order: entry i is the file behind the i-th ":online"
     * row. It is replaced whenever a server list arrives and shrinks by one after each successful
     * download.
     */
    public static ArrayList<String> filepaths;
    String[] tabNames = {"Free", "System", "Online"};
    /**
     * Rows of the font list: downloaded file names first, then "name:online" entries for fonts
     * still on the server.
     */
    public static ArrayList<String> fontitemsonline;
    /**
     * Number of downloaded rows plus one. onitemClickEvent subtracts it from the tapped position
     * plus one to get an index into filepaths, so it must grow by one whenever a row moves into
     * the downloaded part.
     */
    public static int len;
    ImageButton setting, btnFree, btnSystem, btnOnline;
    public int totalfree = 0;
    public int totalsystem = 0;

    RelativeLayout header;
    LinearLayout tabbar;
    /**
     * The order here is the order the popup's switch relies on: position 0 opens settings, 1
     * shares, 2 rates, 3 opens the Facebook link.
     */
    String[] menuItems = {"Setting", "Tell Your Friend", "Rate Us", "Follow On Facebook"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.activity_font_set, container, false);
        // PrefetchData reports through ondata, so this must be set before the delayed task below
        // can start.
        ondata = this;
        prefs = getActivity().getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
        edit = prefs.edit();
        instance = FontSetFragment.this;
        try {
            // With no extras getExtras returns null and the call throws; the empty catch leaves
            // flg at false.
            flg = getActivity().getIntent().getExtras().getBoolean("fontflg");
        } catch (Exception e) {
        }

        // A fresh list for every created view, so rows from an earlier view are not kept; the
        // clear that follows has nothing to remove.
        fontitemsonline = new ArrayList<>();
        fontitemsonline.clear();
        // Initilization
        pager = (ViewPager) view.findViewById(R.id.viewPager);
        header = (RelativeLayout) view.findViewById(R.id.header);
        tabbar = (LinearLayout) view.findViewById(R.id.tabbar);
        Helper.setSize(header, 1080, 150, true);
        Helper.setSize(tabbar, 1080, 258, true);

        // The adapter is created over the list while it is still empty; addDownloadedList and
        // onlistLoaded fill it afterwards.
        adp = new FontsAdapter(getActivity(), FontSetFragment.fontitemsonline, "online");
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(FontSetFragment.this);
        // Must run after the list is recreated and before any online rows are added, so downloaded
        // names come first and len counts only them.
        addDownloadedList();
        /*
         * loading the list and bind the adapter of online fonts
         * 	1.asking the list of fonts
         * 	2.loading the list
         * 	3.binding it
         *
         */
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Connectivity is checked when the delay ends rather than when it was scheduled,
                // and PrefetchData checks the active network again in its constructor.
                if (AppStatus.getInstance(getActivity()).isOnline(getActivity())) {
                    // The two names are passed on to URLsearch as folder and subfolder of the
                    // lookup.
                    new PrefetchData(getActivity(), "com.evvoro.myphotokeyboard", "fonts").execute();
                }
            }
        }, 2000);


        setting = (ImageButton) view.findViewById(R.id.btnkeyboardSetting);
        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openPopupMenu(getActivity(), setting);
            }
        });


        btnFree = (ImageButton) view.findViewById(R.id.btnFreeFont);
        btnSystem = (ImageButton) view.findViewById(R.id.btnSystemFont);
        btnOnline = (ImageButton) view.findViewById(R.id.btnOnlineFont);
        btnFree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        btnSystem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
        btnOnline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(2);
            }
        });

        Helper.setSize(btnFree, 300, 92, true);
        Helper.setSize(btnSystem, 300, 92, true);
        Helper.setSize(btnOnline, 300, 92, true);
        // The pager starts on page 0 and onPageSelected is not called for the first page, so the
        // Free button is highlighted here.
        btnFree.setBackgroundResource(R.drawable.free_pressed);

        return view;
    }

    /**
     * Shows the overflow menu as a dropdown anchored to the settings button and runs the chosen
     * action, dismissing the popup after each choice.
     */
    @SuppressLint("NewApi")
    public void openPopupMenu(final Context context, final ImageButton buttonClicked) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupOpt = inflater.inflate(R.layout.popup, null);

        ListView lv = (ListView) popupOpt.findViewById(R.id.listView1);
        lv.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.menu_list_items, R.id.textdata, menuItems));
        // The last argument makes the popup focusable, so it takes touch and key input while
        // shown.
        final PopupWindow mDropdown = new PopupWindow(popupOpt, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets touches outside the popup dismiss it on older platform
        // versions.
        mDropdown.setBackgroundDrawable(new BitmapDrawable());
        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

        mDropdown.showAsDropDown(buttonClicked, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions follow the order of menuItems.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getActivity(), KeypadSettingActivity.class);
                        // Starts the settings screen with "backflg" set to false.
                        intent.putExtra("backflg", false);
                        startActivity(intent);
                        mDropdown.dismiss();
                        break;
                    case 1:
                        try {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(com.wang.avi.R.string.app_name));
                            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.tell_frnd_link));
                            startActivity(Intent.createChooser(sendIntent, "Choose one"));


                            // Also reports the share through Request_clickcounter, passing the
                            // package name with ".tellfriend" appended, the package name, and
                            // "banner".
                            new Request_clickcounter((getActivity().getPackageName() + ".tellfriend"), getActivity().getPackageName(), "banner").execute();

                        } catch (Exception e) {
                        }
                        // Reached even when starting the share or the counter threw, because the
                        // catch above swallows every exception.
                        mDropdown.dismiss();
                        break;
                    case 2:
                        // The market scheme needs an installed store app; when nothing handles it,
                        // ActivityNotFoundException switches to the store's web page for the same
                        // package id.
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                        mDropdown.dismiss();
                        break;
                    case 3:
                        // Unlike the share branch this call is not wrapped, so a missing browser
                        // lets the exception leave the listener.
                        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.fb_link));
                        startActivity(facebookIntent);
                        mDropdown.dismiss();
                        break;
                }

            }
        });

    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        // Mirrors a MaterialTab selection onto the pager; the page change then arrives in
        // onPageSelected.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the tab button backgrounds in step with the shown page; setCurrentItem from the button
     * clicks leads here too.
     */
    @Override
    public void onPageSelected(int position) {

        // Page 0 highlights Free, page 1 highlights System, and any other page sets Free and
        // System to their unpressed images.
        if (position == 0) {
            btnFree.setBackgroundResource(R.drawable.free_pressed);
            btnSystem.setBackgroundResource(R.drawable.system_unpressed);
            btnOnline.setBackgroundResource(R.drawable.online_unpressed);
        } else if (position == 1) {
            btnFree.setBackgroundResource(R.drawable.free_unpressed);
            btnSystem.setBackgroundResource(R.drawable.system_pressed);
            btnOnline.setBackgroundResource(R.drawable.online_unpressed);
        } else {
            btnFree.setBackgroundResource(R.drawable.free_unpressed);
            btnSystem.setBackgroundResource(R.drawable.system_unpressed);
        }
    }

    /**
     * Fetches the list of online font file names off the main thread and hands it to ondata in
     * onPostExecute.
     */
    public class PrefetchData extends AsyncTask<Void, Void, Boolean> {
        String[] imageUrls;
        boolean available;
        Activity activity;
        String folderName;
        String subFolderName;

        public PrefetchData(Activity activity) {
            this.activity = activity;
            // Availability is sampled once, on the thread that builds the task, and both
            // doInBackground and onPostExecute use this stored value.
            available = isNetworkAvailable();
        }

        public PrefetchData(Activity activity, String folderName, String subFolder) {
            this.activity = activity;
            available = isNetworkAvailable();
            this.folderName = folderName;
            this.subFolderName = subFolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Pool threads start without a Looper, and Looper.prepare throws if the thread already
            // has one, so it is only prepared when missing.
            if (Looper.myLooper() == null)
                Looper.prepare();
            if (available) {
                try {
                    // With both names the two-argument lookup is used; with only folderName the
                    // one-argument lookup; with neither, imageUrls stays null.
                    if (folderName != null && subFolderName != null) {
                        URLsearch s = new URLsearch();
                        imageUrls = s.get_url_as_asked(folderName, subFolderName);
                        // Every path returns false, so when the network was up onPostExecute
                        // always passes imageUrls on, even if an exception left it null.
                        return false;
                    }
                    if (folderName != null) {
                        URLsearch s = new URLsearch();
                        imageUrls = s.get_url_as_asked(folderName);
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Offline at construction means no lookup ran, and the user is told instead of
            // receiving a list.
            if (available) {
                if (!result) {
                    ondata.onlistLoaded(imageUrls);
                }
            } else
                ondata.isInternetAvailable(available);
        }

        /**
         * True only when an active network exists and reports itself connected.
         */
        private boolean isNetworkAvailable() {
            boolean available = false;
            ConnectivityManager connectivityManager;
            connectivityManager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
                available = true;

            return available;
        }

    }

    /**
     * Turns the server's file names into ":online" rows, skipping files already present in
     * fontFiles, and records each skipped-in name in filepaths at the same position.
     */
    @Override
    public void onlistLoaded(String[] imageUrls) {
        // Reset before the null check, so a failed lookup still leaves filepaths empty rather than
        // holding names from an earlier list.
        filepaths = new ArrayList<String>();
        // the font list lookup may have failed and left no list
        if (imageUrls == null) {
            return;
        }

        for (String eachfile : imageUrls) {
            File f = new File(Utils.rootPath + "/fontFiles/" + eachfile);
            // Already downloaded fonts are listed by addDownloadedList, so they get no online row
            // here.
            if (f.exists()) {
                continue;
            }

            // Names must carry an extension; the part before the last dot, such as "Lobster" from
            // "Lobster.ttf", becomes the row label "Lobster:online".
            String font = eachfile.substring(0, eachfile.lastIndexOf("."));
            fontitemsonline.add(font + ":online");

            // Added in the same step as its row, so the n-th ":online" row and filepaths entry n
            // always refer to the same file.
            filepaths.add(eachfile);
        }
        adp.notifyDataSetChanged();

    }

    /**
     * Only called from PrefetchData when the network was down, so the flag is not consulted.
     */
    @Override
    public void isInternetAvailable(boolean isavailable) {
        Toast.makeText(getActivity(), "Please Connect to internet for more fonts", Toast.LENGTH_LONG).show();
    }

    /**
     * Lists the font files already in fontFiles into the shared list and sets len from their
     * count.
     */
    private void addDownloadedList() {


        final File folder = new File(Utils.rootPath + "/fontFiles");
        if (!folder.exists()) {
            folder.mkdirs();
        }


        String flist[] = folder.list();
        // File.list returns null when the folder cannot be read, for example if mkdirs failed; an
        // empty array keeps the code below uniform.
        if (flist == null) {
            flist = new String[0];
        }


        // With no downloaded files, a stored style index past the last asset font, for example 7
        // when fontFromAsset holds 5 entries, is reset to 0 both in Utils and in the preferences.
        if ((Utils.CurrentFontStyle > Utils.fontFromAsset.size()-1) && flist.length <= 0) {
            Utils.CurrentFontStyle = 0;
            edit.putInt("CurrFontStyle", 0);
            // commit writes synchronously, so the reset is stored before the screen continues.
            edit.commit();
        }
        // Added in the order File.list returns them; onitemClickEvent later uses the same listing
        // order to place a new file.
        for (String name : flist) {
            fontitemsonline.add(name);
        }

        // The list is empty before this call, so its size is the number of downloaded files; with
        // 3 files len becomes 4.
        len = fontitemsonline.size() + 1;

    }

    /**
     * Compares canonical paths, which resolve ".." segments and links, so a name like "../x.ttf"
     * is rejected. The appended separator keeps a sibling such as "fontFiles2/x.ttf" from passing
     * a plain prefix test against "fontFiles".
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Maps a tapped list position to an online file and downloads it. With 3 downloaded rows len
     * is 4, so tapping position 5 gives Position 6, and 6 - 4 = 2 selects filepaths entry 2, the
     * third online row.
     */
    public void onitemClickEvent(final int position) {
        final int Position = position + 1;
        try {

            AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() {
                // Set from the execute argument in doInBackground and read again in onPostExecute
                // to find the same filepaths entry.
                int position = 0;
                Dialog dialog;
                com.github.lzyzsd.circleprogress.DonutProgress donutProgress;

                protected void onPreExecute() {
                    dialog = new Dialog(getActivity(),
                            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    // The dialog cannot be dismissed by the user; only onPostExecute closes it.
                    dialog.setCancelable(false);
                    View vi = getActivity().getLayoutInflater().inflate(R.layout.font_loading_dialog, null);
                    donutProgress = (com.github.lzyzsd.circleprogress.DonutProgress) vi.findViewById(R.id.donut_prog);
                    dialog.setContentView(vi);
                    dialog.show();
                    super.onPreExecute();
                };

                @Override
                protected Boolean doInBackground(Integer... params) {
                    // The index must be within filepaths; a tap on a downloaded row gives a
                    // negative index and get throws.
                    position = params[0];
                    int count;
                    String fileName = filepaths.get(position);
                    try {
                        File fontFile = new File(Utils.rootPath + "/fontFiles/" + fileName);
                        // The file is only written when its resolved path stays inside fontFiles.
                        if (!isInsideFolder(new File(Utils.rootPath + "/fontFiles"), fontFile)) {
                            return false;
                        }
                        URL url = new URL("http://fonts-host.example/keyboarddictionary/fonts/" + fileName);
                        URLConnection connection = null;
                        connection = url.openConnection();
                        HttpURLConnection httpConnection = (HttpURLConnection) connection;
                        // Asking for an unencoded body makes Content-Length count the same bytes
                        // the loop reads, which the progress percentage and the cut-short check
                        // both depend on.
                        httpConnection.setRequestProperty("Accept-Encoding", "identity");
                        httpConnection.connect();
                        InputStream inputStream = null;
                        FileOutputStream fileOutput = null;
                        boolean complete = false;
                        try {
                            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                // -1 when the server sends no length; progress and the length
                                // check are then skipped.
                                int lenghtOfFile = httpConnection.getContentLength();
                                inputStream = httpConnection.getInputStream();
                                // false truncates any existing file instead of appending to it.
                                fileOutput = new FileOutputStream(fontFile, false);

                                byte[] buffer = new byte[4096];
                                long total = 0;
                                while ((count = inputStream.read(buffer)) != -1) {
                                    // Checked between reads so a cancelled task stops without
                                    // writing more; finally then deletes the partial file.
                                    if (isCancelled()) {
                                        Log.i("DownloadTask", "Cancelled");
                                        inputStream.close();
                                        return false;
                                    }
                                    total += count;
                                    // publishing the progress....
                                    if (lenghtOfFile > 0) {
                                        // For example 4096 of 8192 bytes gives 4096 * 100 / 8192 =
                                        // 50; total is a long, so the multiplication cannot
                                        // overflow for large files.
                                        publishProgress((int) (total * 100 / lenghtOfFile));
                                    }
                                    fileOutput.write(buffer, 0, count);
                                }
                                // a connection dropped midway can end the stream early without an error
                                if (lenghtOfFile > 0 && total < lenghtOfFile) {
                                    // Caught below as an IOException, so the task returns false
                                    // while finally still removes the partial file.
                                    throw new IOException("Font download cut short");
                                }
                                complete = true;

                            } else {
                                // fileOutput is still null here, so finally leaves any existing
                                // file untouched.
                                return false;
                            }
                        } finally {
                            // The output is closed before the input.
                            try {
                                if (fileOutput != null) {
                                    fileOutput.close();
                                }
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException e) {
                                // A return inside finally replaces whatever the try block
                                // returned, so a failed close reports the download as failed even
                                // after complete was set.
                                return false;
                            }
                            if (httpConnection != null) {
                                httpConnection.disconnect();
                            }
                            // a partial file would be listed as a downloaded font
                            if (!complete && fileOutput != null) {
                                // A non-null fileOutput means this download opened, and therefore
                                // truncated, the file, so an incomplete run removes it.
                                fontFile.delete();
                            }
                        }

                    } catch (MalformedURLException e) {
                        // Every failure path ends in false, which onPostExecute treats as leaving
                        // the list unchanged.
                        e.printStackTrace();
                        return false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }

                @Override
                protected void onProgressUpdate(Integer... progressarr) {

                    // Runs on the main thread with the percentage published in doInBackground.
                    donutProgress.setProgress(progressarr[0]);
                    super.onProgressUpdate(progressarr);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    try {
                        // Dismissing can throw if the activity is already gone; the empty catch
                        // keeps the list update below running.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    // On success the downloaded name is inserted at its index in the folder
                    // listing, the matching ":online" row is removed by value, its filepaths entry
                    // is dropped so later rows still line up, and len grows by one because one
                    // more downloaded row now precedes the online ones. For example, with a.ttf
                    // and c.ttf downloaded and a listing of a.ttf, b.ttf, c.ttf after getting
                    // b.ttf, the new row goes to index 1.
                    if (result) {
                        // the row takes the file's place in the folder's listing, which the chosen index reads
                        fontitemsonline.add(Arrays.asList(new File(Utils.rootPath + "/fontFiles").list()).indexOf(filepaths.get(position)), filepaths.get(position));
                        fontitemsonline.remove(filepaths.get(position).substring(0, filepaths.get(position).lastIndexOf(".")) + ":online");
                        filepaths.remove(position);
                        len++;
                        adp.notifyDataSetChanged();
                    }
                    super.onPostExecute(result);
                }

            };

            // Checked before the dialog appears, so offline taps only show a message.
            if (AppStatus.getInstance(getActivity()).isOnline(getActivity())) {
                // From Honeycomb on, plain execute runs tasks one after another; the thread pool
                // lets several downloads run at once.
                if (Utils.isUpHoneycomb) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Position - len);
                } else {
                    task.execute(Position - len);
                }
            } else {
                // The outer catch silently absorbs any exception raised while building or starting
                // the task.
                Toast.makeText(getActivity(), "Please Connect to internet!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }
}
