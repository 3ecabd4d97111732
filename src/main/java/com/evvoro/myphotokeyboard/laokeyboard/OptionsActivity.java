/*
 * Hosts the keyboard app's settings screen. onCreate loads preferences, sends a broadcast to
 * AlarmReceiver, starts loading an exit interstitial, and sends the user to StartActivity when
 * this app's input method is not both enabled and the default. It then prepares storage folders
 * and binds a nine-tab TabLayout to a ViewPager. Each tab shows a custom icon view whose pressed
 * or unpressed drawable is swapped by the pager's onPageSelected, so taps and swipes share one
 * path. Back presses show the interstitial if it has loaded, then open Exit and request a fresh
 * ad; the static helpers need no instance.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.adapter.PagerAdapter;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.evvoro.myphotokeyboard.laokeyboard.MyUtils.Helper;
import com.notification.AlarmReceiver;

import java.io.File;
import java.util.List;

/**
 * Silences the ConstantConditions inspection, which would otherwise flag the many dereferences of
 * getTabAt and getCustomView results that are typed as possibly null.
 */
@SuppressWarnings({"ConstantConditions"})
public class OptionsActivity extends AppCompatActivity {
    // Filled in onCreate from the layout; setTabIconLayout and the page listener read it to reach
    // tabs by index 0 to 8.
    TabLayout tabLayout;
    // Bound to tabLayout and given the PagerAdapter; the tab-selected listener moves it, and its
    // page listener drives the icon swaps.
    ViewPager viewPager;
    // Only a File path to keyboard_image.png under Utils.rootPath; nothing in this class creates
    // or reads the file.
    File file;
    // Replaced by each loadInterstitial call, so onBackPressed always sees the most recently
    // requested ad object.
    InterstitialAd interstitialAd;
    // Snapshot taken once in onCreate; it is not refreshed when the user comes back from
    // StartActivity.
    boolean isKeyboardEnabled;
    // Same one-time snapshot, recording whether SimpleIME is the default input method.
    boolean isKeyboardSet;

    // Request code that tags the StartActivity launch, so a returned result can be told apart from
    // other activity results.
    private int REQ_ENABLE_KEYBOARD = 123;


    // Returns true when any enabled input method's text form contains this app's package name. The
    // match is a plain substring search over the whole list's toString, so it does not single out
    // one service class. An empty list prints as "[]" and gives false.
    static boolean KeyboardIsEnabled(Context context) {
        boolean isEnabled = false;

        // The cast is needed because getSystemService returns Object.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledMethods = imm.getEnabledInputMethodList();
        // The list's toString joins the text of each InputMethodInfo, which includes the method's
        // ID, so the package name appears there when one of this app's services is enabled.
        String enabledList = enabledMethods.toString();
        // Uses the application context's package name, which is the installed package rather than
        // the Java package of this class.
        if (enabledList.contains(context.getApplicationContext().getPackageName())) {
            isEnabled = true;
        }

        return isEnabled;
    }

    // Returns true only when the system's default input method names exactly this app's package
    // and the SimpleIME class. The setting holds a flattened component such as "pkg/.SimpleIME".
    // unflattenFromString expands the leading dot to "pkg.SimpleIME", and ComponentName.equals
    // then compares both package and class. Text without a slash unflattens to null, and equals
    // with null gives false.
    static boolean KeyboardIsSet(Context context) {
        // DEFAULT_INPUT_METHOD is read through the application context's ContentResolver; its
        // value is the flattened component of the current default keyboard.
        String defKeyboard = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // The expected component is built from the application context, so its package is the
        // installed package name and its class is SimpleIME's full name.
        return new ComponentName(context.getApplicationContext(), SimpleIME.class).equals(ComponentName.unflattenFromString(defKeyboard));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android requires this super call; making it first lets the base class set up before any
        // views are created.
        super.onCreate(savedInstanceState);
        // Loaded before anything else in onCreate reads values kept in Utils.
        Utils.loadPrefs(this);
        // starts the daily reminder, which then re-arms itself every minute
        sendBroadcast(new Intent(this, AlarmReceiver.class).putExtra("first", "first"));
        // Must come before every findViewById below, because those calls search this layout.
        setContentView(R.layout.activity_options);

        // Started early because loading is asynchronous; the later it starts, the more likely a
        // quick back press finds no ad ready.
        loadInterstitial();
        // Called once, before any Helper.setSize call in this activity.
        Helper.getHeightAndWidth(OptionsActivity.this);


        // Both checks run on every onCreate, and either failing sends the user to StartActivity.
        // Example: the keyboard is enabled in settings but another keyboard is the default, giving
        // true and false, so the condition holds and StartActivity opens.
        isKeyboardEnabled = KeyboardIsEnabled(this);
        isKeyboardSet = KeyboardIsSet(this);
        if (!isKeyboardEnabled || !isKeyboardSet) {
            Intent startIntent = new Intent(getApplicationContext(), StartActivity.class);
            // onCreate does not return here; the tabs are still built underneath, so this screen
            // is ready when StartActivity finishes.
            startActivityForResult(startIntent, REQ_ENABLE_KEYBOARD);
        }

        // Static so other classes can build paths from it; it is set here, before the paths below
        // are formed from it.
        Utils.rootPath = this.getFilesDir().getAbsolutePath();

        file = new File(Utils.rootPath + "/keyboard_image.png");

        // dictionaries and fontFiles live in internal storage under rootPath, while artFiles is
        // built from Utils.storePath, which this class reads but never assigns.
        File dictionariesPath = new File(Utils.rootPath + "/dictionaries");
        File fontPath = new File(Utils.rootPath + "/fontFiles");
        File artPath = new File(Utils.storePath + "/artFiles");

        // mkdirs also creates any missing parent folders; the exists check skips the call when the
        // folder is already there.
        if (!fontPath.exists()) {
            fontPath.mkdirs();
        }
        if (!dictionariesPath.exists()) {
            dictionariesPath.mkdirs();
        }
        if (!artPath.exists()) {
            artPath.mkdirs();
        }


        // Tabs are reached by index from here on, so the order of the addTab calls below fixes
        // which drawable pair and which pager page belong to each position.
        tabLayout = findViewById(R.id.tab_layout);

        Helper.setSize(tabLayout, 1080, 197, true);

        // Positions 0 to 8 in order are information, gallery, theme, language, speech-to-text,
        // text-to-speech, font style, settings and test keyboard. Adding or moving a tab means
        // updating setTabIconLayout and every case of onPageSelected to match.
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.information));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.gallery));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.theme));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.change_language));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.speech_text));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.text_speech));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.font_style));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.settings));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.test_keyboard));

        // GRAVITY_FILL spreads the nine tabs across the available width instead of centering them.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = findViewById(R.id.pager);

        // Linking before the adapter is set lets TabLayout follow the adapter set next. It also
        // keeps tab selection and pager position in step in both directions.
        tabLayout.setupWithViewPager(viewPager);
        // getTabCount is read here, while the nine tabs added above still exist, so the adapter is
        // constructed with a count of 9.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // A limit of 9 on each side of the current page means that, with nine pages, every page
        // stays alive once created instead of being destroyed when swiped away.
        viewPager.setOffscreenPageLimit(9);

        // Runs after setAdapter, so the custom views attach to the tabs that exist once the pager
        // is bound.
        setTabIconLayout();

        // Tapping a tab only moves the pager; icon changes come from the pager's onPageSelected,
        // so taps and swipes take the same path.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getPosition works as the page index because tab order and page order are the
                // same.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    // Gives each of the nine tabs its own view, inflated from tab_icons and holding an ImageView
    // with id icon, then sets the starting icons. It also registers the page listener that swaps
    // them later. It relies on tabs 0 to 8 already existing.
    private void setTabIconLayout() {

        // Inflated with a null parent, so the layout root's own layout params are not applied.
        // Each tab gets a fresh view because one view can have only one parent.
        View instructionView = getLayoutInflater().inflate(R.layout.tab_icons, null);
        ImageView instructionIcon = instructionView.findViewById(R.id.icon);
        Helper.setSize(instructionIcon, 223, 153, true);
        // the pager opens on this first page, and onPageSelected does not fire for it
        instructionIcon.setImageResource(R.drawable.instruction_pressed);
        // The onPageSelected cases find this ImageView again through
        // getCustomView().findViewById(R.id.icon), so the id in tab_icons must stay icon.
        tabLayout.getTabAt(0).setCustomView(instructionView);

        View galleryView = getLayoutInflater().inflate(R.layout.tab_icons, null);
        ImageView galleryIcon = galleryView.findViewById(R.id.icon);
        Helper.setSize(galleryIcon, 223, 153, true);
        // Tabs 1 to 8 start unpressed, as only page 0 is showing when the screen opens.
        galleryIcon.setImageResource(R.drawable.image_unpressed);
        tabLayout.getTabAt(1).setCustomView(galleryView);

        View themeView = getLayoutInflater().inflate(R.layout.tab_icons, null);
        ImageView themeIcon = themeView.findViewById(R.id.icon);
        Helper.setSize(themeIcon, 223, 153, true);
        themeIcon.setImageResource(R.drawable.themes_unpressed);
        tabLayout.getTabAt(2).setCustomView(themeView);

        View languageView = getLayoutInflater().inflate(R.layout.tab_icons, null);
        ImageView languageIcon = languageView.findViewById(R.id.icon);
        Helper.setSize(languageIcon, 223, 153, true);
        languageIcon.setImageResource(R.drawable.language_unpressed);
        tabLayout.getTabAt(3).setCustomView(languageView);

        View speakToTextView = getLayoutInflater().inflate(R.layout.tab_icons, null);
        ImageView speakToTextIcon = speakToTextView.findViewById(R.id.icon);
        Helper.setSize(speakToTextIcon, 223, 153, true);
        speakToTextIcon.setImageResource(R.drawable.speaktotext_unpressed);
        tabLayout.getTabAt(4).setCustomView(speakToTextView);

        View textToSpeakView = getLayoutInflater().inflate(R.layout.tab_icons, null);
        ImageView textToSpeakIcon = textToSpeakView.findViewById(R.id.icon);
        Helper.setSize(textToSpeakIcon, 223, 153, true);
        textToSpeakIcon.setImageResource(R.drawable.texttospeak_unpressed);
        tabLayout.getTabAt(5).setCustomView(textToSpeakView);

        View fontStyleView = getLayoutInflater().inflate(R.layout.tab_icons, null);
        ImageView fontStyleIcon = fontStyleView.findViewById(R.id.icon);
        Helper.setSize(fontStyleIcon, 223, 153, true);
        fontStyleIcon.setImageResource(R.drawable.fontstyle_unpressed);
        tabLayout.getTabAt(6).setCustomView(fontStyleView);

        View settingsView = getLayoutInflater().inflate(R.layout.tab_icons, null);
        ImageView settingsIcon = settingsView.findViewById(R.id.icon);
        Helper.setSize(settingsIcon, 223, 153, true);
        settingsIcon.setImageResource(R.drawable.settings_unpressed);
        tabLayout.getTabAt(7).setCustomView(settingsView);

        View testKeyboardView = getLayoutInflater().inflate(R.layout.tab_icons, null);
        ImageView testKeyboardIcon = testKeyboardView.findViewById(R.id.icon);
        Helper.setSize(testKeyboardIcon, 223, 153, true);
        testKeyboardIcon.setImageResource(R.drawable.keyboard_unpressed);
        tabLayout.getTabAt(8).setCustomView(testKeyboardView);

        // Runs for swipes and for tab taps alike, since both end in a pager page change.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);

                // Each case rewrites all nine icons. The selected position gets its pressed
                // drawable and the other eight get their unpressed ones, so the result never
                // depends on which page was shown before. Example: position 3 sets
                // language_pressed on tab 3 and the unpressed drawables on tabs 0 to 2 and 4 to 8.
                // A position outside 0 to 8 matches no case and leaves the icons as they were.
                switch (position) {

                    // Page 0: only the instruction icon is pressed.
                    case 0:
                        TabLayout.Tab tab0 = tabLayout.getTabAt(0);
                        // getCustomView returns the view set in setTabIconLayout, and findViewById
                        // reaches its icon ImageView.
                        ImageView img0 = (ImageView) tab0.getCustomView().findViewById(R.id.icon);
                        // The size call is repeated on every swap, with the same arguments used in
                        // setTabIconLayout.
                        Helper.setSize(img0, 223, 153, true);
                        img0.setImageResource(R.drawable.instruction_pressed);

                        TabLayout.Tab tab1 = tabLayout.getTabAt(1);
                        ImageView img1 = (ImageView) tab1.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img1, 223, 153, true);
                        img1.setImageResource(R.drawable.image_unpressed);

                        TabLayout.Tab tab2 = tabLayout.getTabAt(2);
                        ImageView img2 = (ImageView) tab2.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img2, 223, 153, true);
                        img2.setImageResource(R.drawable.themes_unpressed);

                        TabLayout.Tab tab3 = tabLayout.getTabAt(3);
                        ImageView img3 = (ImageView) tab3.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img3, 223, 153, true);
                        img3.setImageResource(R.drawable.language_unpressed);


                        TabLayout.Tab tab4 = tabLayout.getTabAt(4);
                        ImageView img4 = (ImageView) tab4.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img4, 223, 153, true);
                        img4.setImageResource(R.drawable.speaktotext_unpressed);

                        TabLayout.Tab tab5 = tabLayout.getTabAt(5);
                        ImageView img5 = (ImageView) tab5.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img5, 223, 153, true);
                        img5.setImageResource(R.drawable.texttospeak_unpressed);

                        TabLayout.Tab tab6 = tabLayout.getTabAt(6);
                        ImageView img6 = (ImageView) tab6.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img6, 223, 153, true);
                        img6.setImageResource(R.drawable.fontstyle_unpressed);

                        TabLayout.Tab tab7 = tabLayout.getTabAt(7);
                        ImageView img7 = (ImageView) tab7.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img7, 223, 153, true);
                        img7.setImageResource(R.drawable.settings_unpressed);

                        TabLayout.Tab tab8 = tabLayout.getTabAt(8);
                        ImageView img8 = (ImageView) tab8.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img8, 223, 153, true);
                        img8.setImageResource(R.drawable.keyboard_unpressed);
                        break;

                    // Page 1: only the gallery image icon is pressed.
                    case 1:
                        TabLayout.Tab tab11 = tabLayout.getTabAt(0);
                        ImageView img11 = (ImageView) tab11.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img11, 223, 153, true);
                        img11.setImageResource(R.drawable.instruction_unpressed);

                        TabLayout.Tab tab12 = tabLayout.getTabAt(1);
                        ImageView img12 = (ImageView) tab12.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img12, 223, 153, true);
                        img12.setImageResource(R.drawable.image_pressed);

                        TabLayout.Tab tab13 = tabLayout.getTabAt(2);
                        ImageView img13 = (ImageView) tab13.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img13, 223, 153, true);
                        img13.setImageResource(R.drawable.themes_unpressed);

                        TabLayout.Tab tab14 = tabLayout.getTabAt(3);
                        ImageView img14 = (ImageView) tab14.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img14, 223, 153, true);
                        img14.setImageResource(R.drawable.language_unpressed);

                        TabLayout.Tab tab15 = tabLayout.getTabAt(4);
                        ImageView img15 = (ImageView) tab15.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img15, 223, 153, true);
                        img15.setImageResource(R.drawable.speaktotext_unpressed);

                        TabLayout.Tab tab16 = tabLayout.getTabAt(5);
                        ImageView img16 = (ImageView) tab16.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img16, 223, 153, true);
                        img16.setImageResource(R.drawable.texttospeak_unpressed);

                        TabLayout.Tab tab17 = tabLayout.getTabAt(6);
                        ImageView img17 = (ImageView) tab17.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img17, 223, 153, true);
                        img17.setImageResource(R.drawable.fontstyle_unpressed);

                        TabLayout.Tab tab18 = tabLayout.getTabAt(7);
                        ImageView img18 = (ImageView) tab18.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img18, 223, 153, true);
                        img18.setImageResource(R.drawable.settings_unpressed);

                        TabLayout.Tab tab19 = tabLayout.getTabAt(8);
                        ImageView img19 = (ImageView) tab19.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img19, 223, 153, true);
                        img19.setImageResource(R.drawable.keyboard_unpressed);

                        break;

                    // Page 2: only the themes icon is pressed.
                    case 2:
                        TabLayout.Tab tab20 = tabLayout.getTabAt(0);
                        ImageView img20 = (ImageView) tab20.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img20, 223, 153, true);
                        img20.setImageResource(R.drawable.instruction_unpressed);

                        TabLayout.Tab tab21 = tabLayout.getTabAt(1);
                        ImageView img21 = (ImageView) tab21.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img21, 223, 153, true);
                        img21.setImageResource(R.drawable.image_unpressed);

                        TabLayout.Tab tab22 = tabLayout.getTabAt(2);
                        ImageView img22 = (ImageView) tab22.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img22, 223, 153, true);
                        img22.setImageResource(R.drawable.themes_pressed);

                        TabLayout.Tab tab23 = tabLayout.getTabAt(3);
                        ImageView img23 = (ImageView) tab23.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img23, 223, 153, true);
                        img23.setImageResource(R.drawable.language_unpressed);

                        TabLayout.Tab tab24 = tabLayout.getTabAt(4);
                        ImageView img24 = (ImageView) tab24.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img24, 223, 153, true);
                        img24.setImageResource(R.drawable.speaktotext_unpressed);

                        TabLayout.Tab tab25 = tabLayout.getTabAt(5);
                        ImageView img25 = (ImageView) tab25.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img25, 223, 153, true);
                        img25.setImageResource(R.drawable.texttospeak_unpressed);

                        TabLayout.Tab tab26 = tabLayout.getTabAt(6);
                        ImageView img26 = (ImageView) tab26.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img26, 223, 153, true);
                        img26.setImageResource(R.drawable.fontstyle_unpressed);

                        TabLayout.Tab tab27 = tabLayout.getTabAt(7);
                        ImageView img27 = (ImageView) tab27.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img27, 223, 153, true);
                        img27.setImageResource(R.drawable.settings_unpressed);

                        TabLayout.Tab tab28 = tabLayout.getTabAt(8);
                        ImageView img28 = (ImageView) tab28.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img28, 223, 153, true);
                        img28.setImageResource(R.drawable.keyboard_unpressed);
                        break;

                    // Page 3: only the language icon is pressed.
                    case 3:
                        TabLayout.Tab tab29 = tabLayout.getTabAt(0);
                        ImageView img29 = (ImageView) tab29.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img29, 223, 153, true);
                        img29.setImageResource(R.drawable.instruction_unpressed);

                        TabLayout.Tab tab30 = tabLayout.getTabAt(1);
                        ImageView img30 = (ImageView) tab30.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img30, 223, 153, true);
                        img30.setImageResource(R.drawable.image_unpressed);

                        TabLayout.Tab tab31 = tabLayout.getTabAt(2);
                        ImageView img31 = (ImageView) tab31.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img31, 223, 153, true);
                        img31.setImageResource(R.drawable.themes_unpressed);

                        TabLayout.Tab tab32 = tabLayout.getTabAt(3);
                        ImageView img32 = (ImageView) tab32.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img32, 223, 153, true);
                        img32.setImageResource(R.drawable.language_pressed);

                        TabLayout.Tab tab33 = tabLayout.getTabAt(4);
                        ImageView img33 = (ImageView) tab33.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img33, 223, 153, true);
                        img33.setImageResource(R.drawable.speaktotext_unpressed);

                        TabLayout.Tab tab34 = tabLayout.getTabAt(5);
                        ImageView img34 = (ImageView) tab34.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img34, 223, 153, true);
                        img34.setImageResource(R.drawable.texttospeak_unpressed);

                        TabLayout.Tab tab35 = tabLayout.getTabAt(6);
                        ImageView img35 = (ImageView) tab35.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img35, 223, 153, true);
                        img35.setImageResource(R.drawable.fontstyle_unpressed);

                        TabLayout.Tab tab36 = tabLayout.getTabAt(7);
                        ImageView img36 = (ImageView) tab36.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img36, 223, 153, true);
                        img36.setImageResource(R.drawable.settings_unpressed);

                        TabLayout.Tab tab37 = tabLayout.getTabAt(8);
                        ImageView img37 = (ImageView) tab37.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img37, 223, 153, true);
                        img37.setImageResource(R.drawable.keyboard_unpressed);
                        break;

                    // Page 4: only the speak-to-text icon is pressed.
                    case 4:
                        TabLayout.Tab tab38 = tabLayout.getTabAt(0);
                        ImageView img38 = (ImageView) tab38.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img38, 223, 153, true);
                        img38.setImageResource(R.drawable.instruction_unpressed);

                        TabLayout.Tab tab39 = tabLayout.getTabAt(1);
                        ImageView img39 = (ImageView) tab39.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img39, 223, 153, true);
                        img39.setImageResource(R.drawable.image_unpressed);

                        TabLayout.Tab tab40 = tabLayout.getTabAt(2);
                        ImageView img40 = (ImageView) tab40.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img40, 223, 153, true);
                        img40.setImageResource(R.drawable.themes_unpressed);

                        TabLayout.Tab tab41 = tabLayout.getTabAt(3);
                        ImageView img41 = (ImageView) tab41.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img41, 223, 153, true);
                        img41.setImageResource(R.drawable.language_unpressed);

                        TabLayout.Tab tab42 = tabLayout.getTabAt(4);
                        ImageView img42 = (ImageView) tab42.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img42, 223, 153, true);
                        img42.setImageResource(R.drawable.speaktotext_pressed);

                        TabLayout.Tab tab43 = tabLayout.getTabAt(5);
                        ImageView img43 = (ImageView) tab43.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img43, 223, 153, true);
                        img43.setImageResource(R.drawable.texttospeak_unpressed);

                        TabLayout.Tab tab44 = tabLayout.getTabAt(6);
                        ImageView img44 = (ImageView) tab44.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img44, 223, 153, true);
                        img44.setImageResource(R.drawable.fontstyle_unpressed);

                        TabLayout.Tab tab45 = tabLayout.getTabAt(7);
                        ImageView img45 = (ImageView) tab45.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img45, 223, 153, true);
                        img45.setImageResource(R.drawable.settings_unpressed);

                        TabLayout.Tab tab46 = tabLayout.getTabAt(8);
                        ImageView img46 = (ImageView) tab46.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img46, 223, 153, true);
                        img46.setImageResource(R.drawable.keyboard_unpressed);
                        break;

                    // Page 5: only the text-to-speak icon is pressed.
                    case 5:
                        TabLayout.Tab tab47 = tabLayout.getTabAt(0);
                        ImageView img47 = (ImageView) tab47.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img47, 223, 153, true);
                        img47.setImageResource(R.drawable.instruction_unpressed);

                        TabLayout.Tab tab48 = tabLayout.getTabAt(1);
                        ImageView img48 = (ImageView) tab48.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img48, 223, 153, true);
                        img48.setImageResource(R.drawable.image_unpressed);

                        TabLayout.Tab tab49 = tabLayout.getTabAt(2);
                        ImageView img49 = (ImageView) tab49.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img49, 223, 153, true);
                        img49.setImageResource(R.drawable.themes_unpressed);

                        TabLayout.Tab tab50 = tabLayout.getTabAt(3);
                        ImageView img50 = (ImageView) tab50.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img50, 223, 153, true);
                        img50.setImageResource(R.drawable.language_unpressed);

                        TabLayout.Tab tab51 = tabLayout.getTabAt(4);
                        ImageView img51 = (ImageView) tab51.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img51, 223, 153, true);
                        img51.setImageResource(R.drawable.speaktotext_unpressed);

                        TabLayout.Tab tab52 = tabLayout.getTabAt(5);
                        ImageView img52 = (ImageView) tab52.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img52, 223, 153, true);
                        img52.setImageResource(R.drawable.texttospeak_pressed);

                        TabLayout.Tab tab53 = tabLayout.getTabAt(6);
                        ImageView img53 = (ImageView) tab53.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img53, 223, 153, true);
                        img53.setImageResource(R.drawable.fontstyle_unpressed);

                        TabLayout.Tab tab54 = tabLayout.getTabAt(7);
                        ImageView img54 = (ImageView) tab54.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img54, 223, 153, true);
                        img54.setImageResource(R.drawable.settings_unpressed);

                        TabLayout.Tab tab55 = tabLayout.getTabAt(8);
                        ImageView img55 = (ImageView) tab55.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img55, 223, 153, true);
                        img55.setImageResource(R.drawable.keyboard_unpressed);
                        break;

                    // Page 6: only the font style icon is pressed.
                    case 6:
                        TabLayout.Tab tab56 = tabLayout.getTabAt(0);
                        ImageView img56 = (ImageView) tab56.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img56, 223, 153, true);
                        img56.setImageResource(R.drawable.instruction_unpressed);

                        TabLayout.Tab tab57 = tabLayout.getTabAt(1);
                        ImageView img57 = (ImageView) tab57.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img57, 223, 153, true);
                        img57.setImageResource(R.drawable.image_unpressed);

                        TabLayout.Tab tab58 = tabLayout.getTabAt(2);
                        ImageView img58 = (ImageView) tab58.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img58, 223, 153, true);
                        img58.setImageResource(R.drawable.themes_unpressed);

                        TabLayout.Tab tab59 = tabLayout.getTabAt(3);
                        ImageView img59 = (ImageView) tab59.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img59, 223, 153, true);
                        img59.setImageResource(R.drawable.language_unpressed);

                        TabLayout.Tab tab60 = tabLayout.getTabAt(4);
                        ImageView img60 = (ImageView) tab60.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img60, 223, 153, true);
                        img60.setImageResource(R.drawable.speaktotext_unpressed);

                        TabLayout.Tab tab61 = tabLayout.getTabAt(5);
                        ImageView img61 = (ImageView) tab61.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img61, 223, 153, true);
                        img61.setImageResource(R.drawable.texttospeak_unpressed);

                        TabLayout.Tab tab62 = tabLayout.getTabAt(6);
                        ImageView img62 = (ImageView) tab62.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img62, 223, 153, true);
                        img62.setImageResource(R.drawable.fontstyle_pressed);

                        TabLayout.Tab tab63 = tabLayout.getTabAt(7);
                        ImageView img63 = (ImageView) tab63.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img63, 223, 153, true);
                        img63.setImageResource(R.drawable.settings_unpressed);

                        TabLayout.Tab tab64 = tabLayout.getTabAt(8);
                        ImageView img64 = (ImageView) tab64.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img64, 223, 153, true);
                        img64.setImageResource(R.drawable.keyboard_unpressed);
                        break;

                    // Page 7: only the settings icon is pressed.
                    case 7:
                        TabLayout.Tab tab65 = tabLayout.getTabAt(0);
                        ImageView img65 = (ImageView) tab65.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img65, 223, 153, true);
                        img65.setImageResource(R.drawable.instruction_unpressed);

                        TabLayout.Tab tab66 = tabLayout.getTabAt(1);
                        ImageView img66 = (ImageView) tab66.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img66, 223, 153, true);
                        img66.setImageResource(R.drawable.image_unpressed);

                        TabLayout.Tab tab67 = tabLayout.getTabAt(2);
                        ImageView img67 = (ImageView) tab67.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img67, 223, 153, true);
                        img67.setImageResource(R.drawable.themes_unpressed);

                        TabLayout.Tab tab68 = tabLayout.getTabAt(3);
                        ImageView img68 = (ImageView) tab68.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img68, 223, 153, true);
                        img68.setImageResource(R.drawable.language_unpressed);

                        TabLayout.Tab tab69 = tabLayout.getTabAt(4);
                        ImageView img69 = (ImageView) tab69.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img69, 223, 153, true);
                        img69.setImageResource(R.drawable.speaktotext_unpressed);

                        TabLayout.Tab tab70 = tabLayout.getTabAt(5);
                        ImageView img70 = (ImageView) tab70.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img70, 223, 153, true);
                        img70.setImageResource(R.drawable.texttospeak_unpressed);

                        TabLayout.Tab tab71 = tabLayout.getTabAt(6);
                        ImageView img71 = (ImageView) tab71.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img71, 223, 153, true);
                        img71.setImageResource(R.drawable.fontstyle_unpressed);

                        TabLayout.Tab tab72 = tabLayout.getTabAt(7);
                        ImageView img72 = (ImageView) tab72.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img72, 223, 153, true);
                        img72.setImageResource(R.drawable.settings_pressed);

                        TabLayout.Tab tab73 = tabLayout.getTabAt(8);
                        ImageView img73 = (ImageView) tab73.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img73, 223, 153, true);
                        img73.setImageResource(R.drawable.keyboard_unpressed);
                        break;

                    // Page 8: only the keyboard icon is pressed. This is the last tab, so a tenth
                    // tab needs a new case here plus an unpressed line in every case above.
                    case 8:
                        TabLayout.Tab tab74 = tabLayout.getTabAt(0);
                        ImageView img74 = (ImageView) tab74.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img74, 223, 153, true);
                        img74.setImageResource(R.drawable.instruction_unpressed);

                        TabLayout.Tab tab75 = tabLayout.getTabAt(1);
                        ImageView img75 = (ImageView) tab75.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img75, 223, 153, true);
                        img75.setImageResource(R.drawable.image_unpressed);

                        TabLayout.Tab tab76 = tabLayout.getTabAt(2);
                        ImageView img76 = (ImageView) tab76.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img76, 223, 153, true);
                        img76.setImageResource(R.drawable.themes_unpressed);

                        TabLayout.Tab tab77 = tabLayout.getTabAt(3);
                        ImageView img77 = (ImageView) tab77.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img77, 223, 153, true);
                        img77.setImageResource(R.drawable.language_unpressed);

                        TabLayout.Tab tab78 = tabLayout.getTabAt(4);
                        ImageView img78 = (ImageView) tab78.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img78, 223, 153, true);
                        img78.setImageResource(R.drawable.speaktotext_unpressed);

                        TabLayout.Tab tab79 = tabLayout.getTabAt(5);
                        ImageView img79 = (ImageView) tab79.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img79, 223, 153, true);
                        img79.setImageResource(R.drawable.texttospeak_unpressed);

                        TabLayout.Tab tab80 = tabLayout.getTabAt(6);
                        ImageView img80 = (ImageView) tab80.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img80, 223, 153, true);
                        img80.setImageResource(R.drawable.fontstyle_unpressed);

                        TabLayout.Tab tab81 = tabLayout.getTabAt(7);
                        ImageView img81 = (ImageView) tab81.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img81, 223, 153, true);
                        img81.setImageResource(R.drawable.settings_unpressed);

                        TabLayout.Tab tab82 = tabLayout.getTabAt(8);
                        ImageView img82 = (ImageView) tab82.getCustomView().findViewById(R.id.icon);
                        Helper.setSize(img82, 223, 153, true);
                        img82.setImageResource(R.drawable.keyboard_pressed);
                        break;
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Leaves the pager on page 0, matching the pressed instruction icon set above.
        viewPager.setCurrentItem(0);

    }

    // Adds no items; returning true still lets the menu be displayed, but it is empty.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    // Does not call super, so back never finishes this activity directly. It always ends by
    // starting Exit, either after the ad closes or at once.
    @Override
    public void onBackPressed() {
        // isLoaded is false while a request is still in flight or after one failed, and then the
        // user goes straight to Exit.
        if (interstitialAd.isLoaded()) {
            // The listener is set just before show, so the Exit launch waits until the user
            // dismisses the ad.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(getApplicationContext(), Exit.class));
                    // A shown interstitial cannot be shown again, so a new one is requested for
                    // the next back press; this replaces the interstitialAd field.
                    loadInterstitial();
                }
            });
            interstitialAd.show();
        } else {
            // Same destination when no ad is ready, without waiting.
            startActivity(new Intent(getApplicationContext(), Exit.class));
        }
    }

    // Creates a new InterstitialAd bound to this activity on each call and sets its unit ID from
    // resources. It then starts an asynchronous load with the request that ConsentSDK builds.
    // isLoaded turns true only when that load finishes.
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        // The unit ID must be set before loadAd is called.
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_exit_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    // Static, so any activity can close the soft keyboard without an instance of this class. The
    // token comes from the focused view; when nothing has focus, a new View is used so there is
    // still an object to ask for a token.
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        // Flags of 0 request a plain hide, with neither the HIDE_IMPLICIT_ONLY nor the
        // HIDE_NOT_ALWAYS condition.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
