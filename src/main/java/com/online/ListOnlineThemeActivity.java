/*
 * Hosts three theme pages in a ViewPager, in order a photo-theme page, a colour page and a
 * gradient page. The user switches pages by swiping or by tapping one of three header image
 * buttons. onCreate first fills the theme preferences editor and the static activity field, then
 * finds the views, sizes them and wires the buttons, and only then builds the pager adapter. The
 * resize and the click wiring both need the views that init looks up first. A page listener keeps
 * the header icons in step with the shown page, and the static showProgress and dismissProgress
 * let other code toggle the shared loading overlay.
 */
package com.online;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.example.material_lib.MaterialTab;
import com.example.material_lib.MaterialTabHost;
import com.example.material_lib.MaterialTabListener;
import com.zalnevan.ColorThemeFragmentForActivty;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.evvoro.myphotokeyboard.laokeyboard.MyUtils.Helper;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import java.util.ArrayList;

public class ListOnlineThemeActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, MaterialTabListener {

    ViewPager pager;
    MaterialTabHost tabHost;
    private SharedPreferences prefs;
    MyPagerAdapter adapter;
    ProgressBar pb;
    /**
     * Static editor on THEME_PREFS, set in onCreate. It stays null until an instance has been
     * created, and each new instance replaces it.
     */
    public static SharedPreferences.Editor edit;
    /**
     * Loading overlay found in init. The static progress methods and myResult both use it, so they
     * need onCreate to have run first.
     */
    public static LinearLayout layprogress;
    /**
     * Set to the most recently created instance in onCreate.
     */
    public static ListOnlineThemeActivity act;
    ImageView btnphoto, btncolor, btngradient;
    LinearLayout header;
    ArrayList<Fragment> allfragment = new ArrayList<>();
    /**
     * Read from the "fromKbd" intent extra, and false when the extra is absent.
     */
    boolean fromKbd;

    /**
     * Built with a null handler, so onReceiveResult runs on whichever thread sends the result.
     * Every result code hides the loading overlay the same way.
     */
    public class myResult extends ResultReceiver {

        public myResult() {
            super(null);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            layprogress.setVisibility(View.GONE);
            Log.e("AAA", "Progress Gone");
            Log.e("AAA", "result code  :" + resultCode);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the keep-screen-on flag added in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this screen is up; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.list_online_theme_activity);
        prefs = getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE);
        edit = prefs.edit();
        pb = (ProgressBar) findViewById(R.id.progressBar1);

        act = this;

        init();
        resize();
        click();

        allfragment.add(new OfflineThemeFragmentForActivity());
        allfragment.add(new ColorThemeFragmentForActivty());
        allfragment.add(new GradientThemeFragmentForActivity());
        fromKbd = getIntent().getBooleanExtra("fromKbd", false);

        // Page order follows the list: 0 is photo themes, 1 is colours and 2 is gradients, which
        // are the indexes the header buttons pass to setCurrentItem. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is resumed, and
        // the others stop at started.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, allfragment);
        pager.setAdapter(adapter);

        // Page changes from swipes and from button taps both land here, so the pressed icon
        // follows the shown page however it was reached.
        pager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                manageIcon();
            }
        });

    }

    private void click() {

        btnphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });

        btncolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });

        btngradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(2);
            }
        });
    }

    /**
     * Resets all three icons to unpressed and then lights the one for the current page. Any page
     * other than 0 or 1 lights the gradient icon, so page 2 shows gradient_pressed.
     */
    private void manageIcon() {

        btnphoto.setImageResource(R.drawable.theme_unpressed);
        btncolor.setImageResource(R.drawable.color_unpressed);
        btngradient.setImageResource(R.drawable.gradient_unpressed);

        if (pager.getCurrentItem() == 0) {

            btnphoto.setImageResource(R.drawable.theme_pressed);

        } else if (pager.getCurrentItem() == 1) {

            btncolor.setImageResource(R.drawable.color_pressed);

        } else {

            btngradient.setImageResource(R.drawable.gradient_pressed);
        }

    }

    private void init() {

        pager = (ViewPager) this.findViewById(R.id.viewPager);
        btnphoto = (ImageView) this.findViewById(R.id.btnphoto);
        btncolor = (ImageView) this.findViewById(R.id.btncolor);
        btngradient = (ImageView) this.findViewById(R.id.btngradient);
        layprogress = (LinearLayout) this.findViewById(R.id.layprogress);
        header = (LinearLayout) this.findViewById(R.id.header);

    }

    private void resize() {

        Helper.setSize(header, 1080, 150, true);
        Helper.setSize(btncolor, 300, 92, true);
        Helper.setSize(btngradient, 300, 92, true);
        Helper.setSize(btnphoto, 300, 92, true);

    }


    /**
     * Static so other code can show the overlay without holding the activity; layprogress must
     * already have been set by init.
     */
    public static void showProgress() {
        Log.e("AAA", "Progress Visible");
        layprogress.setVisibility(View.VISIBLE);
    }

    public static void dismissProgress() {
        Log.e("AAA", "Progress Dismiss");
        layprogress.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Concatenating with "" turns a null string into the text "null" instead of failing.
     */
    public void showToast(String s) {
        Toast.makeText(ListOnlineThemeActivity.this, "" + s, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onTabSelected(MaterialTab materialTab) {
        // Moves the pager to the tab's index, so tab positions must match the fragment order 0 to
        // 2.
        pager.setCurrentItem(materialTab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab materialTab) {

    }

    @Override
    public void onTabUnselected(MaterialTab materialTab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors the page into the tab host. On page 1, the colour page, the launcher badge count
        // is also cleared through ShortcutBadger.
        tabHost.setSelectedNavigationItem(position);
        if (position == 1) {

            ShortcutBadger.removeCount(ListOnlineThemeActivity.this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Toggles the progressBar1 spinner, which is a separate view from the static layprogress
     * overlay.
     */
    public void showProgressBar() {

        pb.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {

        pb.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Marks consent as done in its own "consentpreff" file. apply writes to disk in the
     * background, but isConsentDone sees the new value at once.
     */
    void setPref() {

        SharedPreferences preff = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = preff.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Returns false until setPref has run on this install.
     */
    boolean isConsentDone() {

        SharedPreferences preff = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return preff.getBoolean("isDone", false);
    }


    /**
     * Gives the pager the fragment instances already held in allfragment instead of creating new
     * ones. getCount is therefore the list size, which is 3 here.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> afragment;

        public MyPagerAdapter(@NonNull FragmentManager fm, int behavior, ArrayList<Fragment> allfragment) {
            super(fm, behavior);
            this.afragment = allfragment;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return afragment.get(position);
        }

        @Override
        public int getCount() {
            return afragment.size();
        }
    }

    /**
     * Returns true only when there is an active network that reports itself connected.
     * getActiveNetworkInfo returns null when no default network exists.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
