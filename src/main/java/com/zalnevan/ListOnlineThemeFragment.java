/*
 * Hosts three theme pages (offline, color, gradient) in a ViewPager, with three image buttons
 * acting as tabs. onCreateView looks up views in init, sizes them, wires each button to a page
 * index, builds the pages and attaches the adapter. Every page change then calls manageIcon to
 * highlight the matching button. A static layprogress, toggled through showProgress,
 * dismissProgress and myResult, lets other code show or hide a progress overlay without holding
 * this fragment.
 */
package com.zalnevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.material_lib.MaterialTab;
import com.example.material_lib.MaterialTabListener;
import com.evvoro.myphotokeyboard.laokeyboard.MyUtils.Helper;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;
import com.online.GradientThemeFragment;
import com.online.OfflineThemeFragment;

import java.util.ArrayList;

public class ListOnlineThemeFragment extends Fragment implements MaterialTabListener {

    ViewPager pager;
    /**
     * layprogress and instance are static and point at the most recently created view. showProgress()
     * and dismissProgress() need onCreateView to have run first.
     */
    public static LinearLayout layprogress;
    MyPagerAdapter adapter;
    public static ListOnlineThemeFragment instance;
    LinearLayout header;
    private SharedPreferences prefs;
    /**
     * Static and replaced on every onCreateView, so it is the editor taken by the most recent
     * view.
     */
    static SharedPreferences.Editor edit;
    private FrameLayout adContainerView;
    ImageView btnphoto,btncolor,btngradient;
    /**
     * Shared with the adapter by reference; onCreateView clears it and refills it with the three
     * pages.
     */
    ArrayList<Fragment> allfragment=new ArrayList<Fragment>();

    boolean isAvailable;
    String mainPack;
    boolean fromKbd;

    private Context cn = getActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_online_theme_activity, container,false);
        prefs = getActivity().getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
        edit = prefs.edit();
        header = (LinearLayout) view.findViewById(R.id.header);
        instance = this;


        // init must run before resize and click, because both use the views it looks up. Swapping
        // the order throws NullPointerException.
        init(view);
        resize();
        click();
        // The order here fixes the page indices: 0 offline, 1 color, 2 gradient. click() and
        // manageIcon() use the same numbers. A view made again starts from the three pages.
        allfragment.clear();
        allfragment.add(new OfflineThemeFragment());
        allfragment.add(new ColorThemeFragment());
        allfragment.add(new GradientThemeFragment());
        // Defaults to false when the host activity's intent lacks the extra.
        fromKbd = getActivity().getIntent().getBooleanExtra("fromKbd", false);

        // With this behavior only the visible page reaches RESUMED, and the other pages stop at
        // STARTED. The pages are this fragment's children, so they go and come back with its view.
        adapter=new MyPagerAdapter(getChildFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,allfragment);
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for setCurrentItem calls from the buttons and
                // onTabSelected, so icon state changes in one place. Selecting the page that is
                // already current does not fire it.
                manageIcon();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    /**
     * Resets all three icons, then presses one: 0 is photo, 1 is color, and any other index, here
     * 2, is gradient.
     */
    private void manageIcon() {
        btnphoto.setImageResource(R.drawable.theme_unpressed);
        btncolor.setImageResource(R.drawable.color_unpressed);
        btngradient.setImageResource(R.drawable.gradient_unpressed);
        if (pager.getCurrentItem()==0){
            btnphoto.setImageResource(R.drawable.theme_pressed);
        }else if (pager.getCurrentItem()==1) {
            btncolor.setImageResource(R.drawable.color_pressed);

        }else {
            btngradient.setImageResource(R.drawable.gradient_pressed);

        }
    }

    private void resize() {
        // Uses the same 1080 by 150 header values as the language and speech screens.
        Helper.setSize(header,1080,150,true);
        Helper.setSize(btncolor,300,92,true);
        Helper.setSize(btngradient,300,92,true);
        Helper.setSize(btnphoto,300,92,true);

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


    private void init(View view) {

        pager=(ViewPager)view.findViewById(R.id.viewPager);

        btnphoto=(ImageView) view.findViewById(R.id.btnphoto);
        btncolor=(ImageView) view.findViewById(R.id.btncolor);
        btngradient=(ImageView) view.findViewById(R.id.btngradient);
        layprogress = (LinearLayout) view.findViewById(R.id.layprogress);
    }




    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        // Tab positions are used directly as page indices, so tabs must follow the order of
        // allfragment.
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(MaterialTab tab) {
    }


    public void onNothing(View view) {

    }

    public void showToast(String msg) {
        // "" + msg turns a null message into the text "null" instead of throwing.
        Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
    }

    /**
     * With a null handler, onReceiveResult runs on the thread that calls send. Since it changes a
     * view, send must come from the main thread.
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
    /**
     * Static, so code holding no fragment reference can show the overlay.
     */
    public static void showProgress() {
        Log.e("AAA", "Progress Visible");
        layprogress.setVisibility(View.VISIBLE);
    }

    public static void dismissProgress() {
        Log.e("AAA", "Progress Visible");
        layprogress.setVisibility(View.GONE);
    }

    /**
     * FragmentPagerAdapter calls getItem only when its manager has no fragment for that position.
     * After a restore, the manager's own instances are shown rather than the ones in allfragment.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {


        ArrayList<Fragment> afragment;
        public MyPagerAdapter(@NonNull FragmentManager fm, int behavior,ArrayList<Fragment> fragments) {
            super(fm, behavior);
            this.afragment = fragments;
        }

        @Override
        public Fragment getItem(int position) {

            return afragment.get(position);
        }

        @Override
        public int getCount() {
            // Three pages, matching the three buttons.
            return afragment.size();
        }
    }
}
