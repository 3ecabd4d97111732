/*
 * Builds the keyboard settings screen: seek bars for portrait and landscape key height, suggestion
 * text size and sound volume, check boxes for caps, preview, suggestions, autocorrect, sound,
 * vibration, swipe and popup animation, plus color pickers for key text, hint text and swipe
 * trail. Every control writes its new value twice, to a static field on Utils and to the
 * SharedPreferences file Utils.THEME_PREFS through the single editor held in edit, committing at
 * once. onCreateView opens the preferences and measures the display first, then binds views, then
 * calls FindViewByIDs and findViewByID to load the current state into the controls, and only then
 * attaches the change listeners. A settings button opens a popup menu for sharing the app or
 * opening its store page.
 */
package com.zalnevan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.adapter.ColorGridAdapter;
import yuku.ambilwarna.AmbilWarnaDialog;
import com.evvoro.myphotokeyboard.laokeyboard.MyUtils.Helper;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

public class KeypadSettingFragment extends Fragment {
    /**
     * Seek bars bound in FindViewByIDs and findViewByID; their listeners act only in
     * onStopTrackingTouch, so a value is saved once, when the user lets go.
     */
    SeekBar heightSeeker, landheightSeeker,SuggetionTextSize;
    SeekBar soundVolume;
    RelativeLayout header;
    CheckBox capsOnOffchk,vibrateOnOffchk, autocorrection,soundOnOffchk,previewOnOffchk,suggestionOnOffchk,chkSwipe;
    ImageButton button1,setting,icon,autocorrect,popkeypress,fadeanimation,enableswipe,swipedraw,potraitkeyheight,landscapekeyheight,textsize,keytextcolor,previewtext;

    /**
     * Rows of the settings popup menu; the row position picks the branch in openPopupMenu's item
     * listener, so order here must match those cases.
     */
    String []arr={"Tell Your Friend","Rate Us"};
    LinearLayout language_bg,general_bg,ds1,ds2,ds3,swipe_bg,display_bg,fontcolorbg,seekbg;
    ImageButton openTextColorPicker,openPreviewTextColorPicker,openSwipeColorPicker;
    View textColorview, previewTextColorview,swipeColorView;
    /**
     * Working color shared by the picker flow: set from Utils just before openDialog, replaced in
     * onOk, then read by displayColor.
     */
    int color = Color.YELLOW;
    boolean	flg=false;
    /**
     * Opened in onCreateView before any view binding; every listener writes through the one edit
     * and commits right after.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    /**
     * Pixel values derived from the display metrics in onCreateView; the two default heights are
     * the base that the height steps add to or subtract from.
     */
    int screenHieght=0,defaultKeyboardHeight=0,defaultKeyboardHeightland=0,landscapeKeyboardHeight=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_keypad_setting,
                container, false);
        // Must come before findViewByID and the chkSwipe setup, which read saved values from
        // prefs.
        prefs=getActivity().getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
        edit=prefs.edit();
        // Metrics of the default display in pixels, taken in whatever orientation the screen has
        // when the view is created.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        ImageButton FaceBookFollowerButton = (ImageButton) view.findViewById(R.id.FaceBookFollowerButton);
        FaceBookFollowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands Utils.fb_link to whatever app handles ACTION_VIEW for that URI.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.fb_link));
                startActivity(browserIntent);
            }
        });

        // The three swatch views are bound here because FindViewByIDs recolors them and needs them
        // non-null.
        textColorview = (View) view.findViewById(R.id.textColorview);
        previewTextColorview = (View) view.findViewById(R.id.previewColorview);
        swipeColorView = (View) view.findViewById(R.id.swipeColorview);
        header=(RelativeLayout) view.findViewById(R.id.header);
        language_bg=(LinearLayout) view.findViewById(R.id.language_bg);
        button1=(ImageButton) view.findViewById(R.id.button1);

        general_bg=(LinearLayout) view.findViewById(R.id.general_bg);
        icon=(ImageButton) view.findViewById(R.id.icon);
        autocorrect=(ImageButton) view.findViewById(R.id.autocorrect);
        popkeypress=(ImageButton) view.findViewById(R.id.popkeypress);
        fadeanimation=(ImageButton) view.findViewById(R.id.fadeanimation);
        vibrateOnOffchk  =  (CheckBox) view.findViewById(R.id.checkBox3);
        soundOnOffchk=(CheckBox) view.findViewById(R.id.checkBox4);
        suggestionOnOffchk  =  (CheckBox) view.findViewById(R.id.checkBox5);
        seekbg=(LinearLayout) view.findViewById(R.id.seekbg);
        swipe_bg=(LinearLayout) view.findViewById(R.id.swipe_bg);
        enableswipe=(ImageButton) view.findViewById(R.id.enableswipe);

        swipedraw=(ImageButton) view.findViewById(R.id.swipedraw);
        chkSwipe  =  (CheckBox) view.findViewById(R.id.chkSwipe);
        display_bg=(LinearLayout) view.findViewById(R.id.display_bg);
        display_bg=(LinearLayout) view.findViewById(R.id.display_bg);

        ds1=(LinearLayout) view.findViewById(R.id.ds1);
        ds2=(LinearLayout) view.findViewById(R.id.ds2);
        potraitkeyheight=(ImageButton) view.findViewById(R.id.potraitkeyheight);
        landscapekeyheight=(ImageButton) view.findViewById(R.id.landscapekeyheight);
        ds3=(LinearLayout) view.findViewById(R.id.ds3);
        textsize=(ImageButton) view.findViewById(R.id.textsize);
        fontcolorbg=(LinearLayout) view.findViewById(R.id.fontcolorbg);
        keytextcolor=(ImageButton) view.findViewById(R.id.keytextcolor);
        openTextColorPicker= (ImageButton) view.findViewById(R.id.textColorBtn);
        openSwipeColorPicker= (ImageButton) view.findViewById(R.id.swipeColorBtn);
        previewtext=(ImageButton) view.findViewById(R.id.previewtext);
        openPreviewTextColorPicker= (ImageButton) view.findViewById(R.id.ChngePreviewColorBtn);
        // Portrait base height is a third of the screen height, e.g. 1920 px tall gives 640 px.
        defaultKeyboardHeight = metrics.heightPixels / 3;
        // The fixed numbers go to Helper.setSize and Helper.setMargin, which do the scaling; each
        // view must already be bound above.
        Helper.setSize(header, 1080, 150,true);
        Helper.setSize(language_bg,1032,292,true);
        Helper.setSize(button1,84,84,true);
        Helper.setSize(general_bg,1032,1437,true);
        Helper.setSize(icon,75,70,true);
        Helper.setSize(autocorrect,75,70,true);
        Helper.setSize(popkeypress,75,70,true);
        Helper.setSize(fadeanimation,75,70,true);
        Helper.setSize(vibrateOnOffchk,48,48,true);
        Helper.setSize(soundOnOffchk,48,48,true);
        Helper.setSize(suggestionOnOffchk,48,48,true);
        Helper.setSize(seekbg,850,80,true);
        Helper.setSize(swipe_bg,1032,416,true);
        Helper.setSize(enableswipe,56,75,true);
        Helper.setSize(chkSwipe,48,48,true);
        Helper.setSize(swipedraw,56,75,true);
        Helper.setSize(openSwipeColorPicker,68,68,true);
        Helper.setSize(display_bg,1032,787,true);
        Helper.setSize(ds1,900,180,true);
        Helper.setSize(ds2,900,180,true);
        Helper.setSize(ds3,900,180,true);
        Helper.setSize(potraitkeyheight,71,58,true);
        Helper.setSize(landscapekeyheight,71,58,true);
        Helper.setSize(textsize,71,58,true);
        Helper.setSize(fontcolorbg,1032,416,true);
        Helper.setSize(keytextcolor,64,65,true);
        Helper.setSize(previewtext,64,65,true);
        Helper.setSize(textColorview,68,68,true);
        Helper.setSize(openTextColorPicker,68,68,true);
        Helper.setSize(previewTextColorview,68,68,true);
        Helper.setSize(openPreviewTextColorPicker,68,68,true);
        Helper.setSize(swipeColorView,68,68,true);
        Helper.setMargin(general_bg,0,20,0,0);
        Helper.setMargin(swipe_bg, 0, 20, 0, 0);
        Helper.setMargin(display_bg, 0, 20, 0, 0);
        Helper.setMargin(fontcolorbg,0,20,0,0);
        Helper.setMargin(ds1,10,10,10,10);
        Helper.setMargin(ds2,10,10,10,10);
        Helper.setMargin(ds3,10,10,10,10);
        // Landscape base height is half the current width, e.g. 1080 px wide gives 540 px.
        defaultKeyboardHeightland=metrics.widthPixels/2;


        landscapeKeyboardHeight=metrics.widthPixels;
        screenHieght=metrics.heightPixels;

        // Needs defaultKeyboardHeight and defaultKeyboardHeightland set above and the swatch and
        // picker button views bound.
        FindViewByIDs(view);

        heightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is 0 to 4 (max set in FindViewByIDs). Step 1 is the base height; step 0
                // removes 20 dp, steps 2 to 4 add 60, 110 and 160 dp, converted to pixels by
                // Utils.pxFromDp. E.g. with a 640 px base, step 1 stores 640.
                int step = heightSeeker.getProgress();
                switch (step)
                {

                    case 0:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight - Utils.pxFromDp(getActivity(), 20);
                        break;
                    case 1:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
                        break;
                    case 2:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight  + Utils.pxFromDp(getActivity(), 60);
                        break;
                    case 3:
                        Utils.DynamicKeyboardHeight =  defaultKeyboardHeight  + Utils.pxFromDp(getActivity(), 110);
                        break;
                    case 4:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight  + Utils.pxFromDp(getActivity(), 160);
                        break;
                    // Catches any progress outside 0 to 4, falling back to the base height, as
                    // step 1 does.
                    default:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
                }

                // Both the pixel height and the step are saved so FindViewByIDs can put the thumb
                // back on the same step next time.
                Utils.progressDefault=step;
                edit.putInt("keyboardHeight", Utils.DynamicKeyboardHeight);
                edit.putInt("progressDefault", step);
                edit.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });

        landheightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Landscape uses step 2 as the base; steps 0 and 1 remove 20 and 10 dp, steps 3
                // and 4 add 20 and 40 dp. E.g. with a 540 px base, step 2 stores 540.
                int step = landheightSeeker.getProgress();
                switch (step)
                {

                    case 0:
                        Utils.DpToPx(getActivity(), 20);
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - Utils.pxFromDp(getActivity(), 20);
                        break;
                    case 1:
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - Utils.pxFromDp(getActivity(), 10);
                        break;
                    case 2:
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland ;
                        break;
                    case 3:
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland  + Utils.pxFromDp(getActivity(), 20);
                        break;
                    case 4:
                        Utils.DynamicKeyboardHeightLandScape =  defaultKeyboardHeightland  + Utils.pxFromDp(getActivity(), 40);
                        break;
                    default:
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                }

                // Saved alongside the height so the thumb position survives a restart, as in the
                // portrait listener.
                Utils.progressDefaultLand=step;
                edit.putInt("keyboardHeightLand", Utils.DynamicKeyboardHeightLandScape);
                edit.putInt("progressDefaultLand", step);
                edit.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });

        SuggetionTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void  onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0 to 9 maps to sizes 10 to 19; e.g. progress 4 stores 14. FindViewByIDs
                // reverses this with modulo 10.
                Utils.suggestiontextsize=10+SuggetionTextSize.getProgress();
                edit.putInt("suggetiontextsize", Utils.suggestiontextsize);

                edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

            }
        });

        // Binds setting, capsOnOffchk, previewOnOffchk, autocorrection and soundVolume, which the
        // listeners below dereference, so it must stay before them. It also sets the initial check
        // states while no listener is attached, so loading the screen writes nothing back.
        findViewByID(view);
        suggestionOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // The Utils flag and the saved key always receive the same value; every check box
                // listener below follows this pattern with its own key.
                if(isChecked)
                {
                    Utils.SuggestionView = true;
                    edit.putBoolean("suggestionEnable", true);
                    edit.commit();
                }
                else
                    {
                        Utils.SuggestionView = false;
                        edit.putBoolean("suggestionEnable", false);
                        edit.commit();
                    }
            }
        });

        autocorrection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

                if(isChecked)
                {
                    Utils.isAutoSpellEnable = true;
                    edit.putBoolean("isAutoSpellEnable", true);
                    edit.commit();
                }
                else
                    {
                        Utils.isAutoSpellEnable = false;
                        edit.putBoolean("isAutoSpellEnable", false);
                        edit.commit();
                    }
            }
        });

        // Unlike the other boxes, swipe starts from the saved value (true if never saved) rather
        // than a Utils field, and is set before its listener so this does not trigger a write.
        chkSwipe.setChecked( prefs.getBoolean("swipeEnable", true));

        chkSwipe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

                if(isChecked)
                {
                    Utils.swipeEnable = true;
                    edit.putBoolean("swipeEnable", true);
                    edit.commit();
                }
                else
                    {
                        Utils.swipeEnable = false;
                        edit.putBoolean("swipeEnable", false);
                        edit.commit();
                    }
            }
        });

        soundOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

                if(isChecked)
                {
                    Utils.isSoundOn = true;
                    edit.putBoolean("soundEnable", true);
                    edit.commit();
                }
                else
                    {
                        Utils.isSoundOn = false;
                        edit.putBoolean("soundEnable", false);
                        edit.commit();
                    }
            }
        });
        vibrateOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked)
                {
                    Utils.isVibrateOn = true;
                    edit.putBoolean("vibEnable", true);
                    edit.commit();
                }
                else
                    {
                        Utils.isVibrateOn = false;
                        edit.putBoolean("vibEnable", false);
                        edit.commit();
                    }
            }
        });
        previewOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

                if(isChecked)
                {
                    Utils.isPreviewEnabled = true;
                    edit.putBoolean("prevEnable", true);
                    edit.commit();
                }
                else
                    {
                        Utils.isPreviewEnabled = false;
                        edit.putBoolean("prevEnable", false);
                        edit.commit();
                    }
            }
        });
        capsOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

                if(isChecked)
                {
                    Utils.isCapsOn = true;
                    edit.putBoolean("capsEnable", true);
                    edit.commit();
                }
                else {
                    Utils.isCapsOn = false;
                    edit.putBoolean("capsEnable", false);
                    edit.commit();
                }
            }
        });

        soundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0 to 100 (max set in findViewByID) becomes a volume fraction, e.g. 35
                // gives 0.35f; both the raw step and the fraction are saved.
                Utils.progress = soundVolume.getProgress();
                Utils.mFxVolume = Utils.progress / 100.0f;
                edit.putInt("progress", Utils.progress);
                edit.putFloat("soundLevel", Utils.mFxVolume);
                edit.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {

            }
        });
        // setting is bound in findViewByID, which has already run at this point.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopupMenu(getActivity(),setting);
            }
        });
        return view;
    }

    /**
     * Lint API-level warnings are suppressed for this whole method.
     */
    @SuppressLint("NewApi")
    public void openPopupMenu(Context context, ImageButton btnSetting) {

        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The popup content has no parent; the PopupWindow below hosts it.
        View popupView = layoutInflater.inflate(R.layout.popup, null);

        final ListView listView=(ListView) popupView.findViewById(R.id.listView1);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.menu_list_items, R.id.textdata,arr));

        // Sized to its content; the true argument makes the window focusable so it takes input
        // while shown.
        final PopupWindow mDropdown = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        mDropdown.setBackgroundDrawable(new BitmapDrawable());
        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
        // Offsets come from dimension resources, converted to pixels by getDimension and truncated
        // to int.
        mDropdown.showAsDropDown(btnSetting, (int)getResources().getDimension(R.dimen.popup_x)
                , (int)getResources().getDimension(R.dimen.popup_y));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of arr: 0 shares the app, 1 opens its store page.
                switch(position)
                {
                    case 0:
                        try
                        {
                            // Plain-text share whose subject is the app name and whose body is the
                            // tell_frnd_link string, offered through a chooser.
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.tell_frnd_link));
                            startActivity(Intent.createChooser(sendIntent, "Choose one"));

                            // Started after the chooser; it sits inside the try, so any exception
                            // from it or from the chooser is swallowed and the menu is still
                            // dismissed.
                            new Request_clickcounter(getActivity().getPackageName()+".tellfriend", getActivity().getPackageName(), "banner").execute();
                        }
                        catch (Exception e) {}
                        mDropdown.dismiss();
                        break;
                    case 1:

                        // Tries the market: scheme for this package first; if no app handles it,
                        // the catch opens the web store URL with the same package id.
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                        try {
                            startActivity(intent);
                        }
                        catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                    + context.getPackageName())));
                        }
                        mDropdown.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Binds the remaining controls and loads their state from Utils and prefs; runs before any
     * listener on these controls is attached, so setChecked here does not save anything. It also
     * sets up the popup animation box, which gets its own listener here.
     */
    private void findViewByID(View view)
    {
        setting = (ImageButton) view.findViewById(R.id.btnkeyboardSetting);
        capsOnOffchk = (CheckBox) view.findViewById(R.id.checkBox1);
        previewOnOffchk = (CheckBox) view.findViewById(R.id.checkBox2);
        autocorrection = (CheckBox) view.findViewById(R.id.checkBox6);
        autocorrection.setChecked(Utils.isAutoSpellEnable);
        CheckBox btn_popAnim= (CheckBox)view. findViewById(R.id.btn_popAnim);
        // Popup animation starts from the saved value, false if never saved, and its listener is
        // attached only after this.
        btn_popAnim.setChecked( prefs.getBoolean("popupAnim", false));
        btn_popAnim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
                if(isChecked)
                {
                    Utils.popupAnim = true;
                    edit.putBoolean("popupAnim", true);
                    edit.commit();
                }
                else
                    {
                        Utils.popupAnim = false;
                        edit.putBoolean("popupAnim", false);
                        edit.commit();
                    }
            }
        });
        soundVolume = (SeekBar) view.findViewById(R.id.seekBar1);
        if (Utils.SuggestionView)
            suggestionOnOffchk.setChecked(true);
        else
            suggestionOnOffchk.setChecked(false);

        if (Utils.isSoundOn)
            soundOnOffchk.setChecked(true);
        else
            soundOnOffchk.setChecked(false);
        if (Utils.isVibrateOn)
            vibrateOnOffchk.setChecked(true);
        else
            vibrateOnOffchk.setChecked(false);

        if(Utils.isPreviewEnabled)
            previewOnOffchk.setChecked(true);
        else
            previewOnOffchk.setChecked(false);

        if (Utils.isCapsOn)
            capsOnOffchk.setChecked(true);
        else
            capsOnOffchk.setChecked(false);

        // Max must be set before the progress so a saved value up to 100 is not clipped by the
        // default range.
        soundVolume.setMax(100);
        soundVolume.setProgress(Utils.progress);
    }

    /**
     * Sets up the three seek bars and the three color swatches from current Utils values and wires
     * the color picker buttons. A height value of -1 in Utils means no height has been chosen yet.
     */
    private void FindViewByIDs(View view)
    {
        heightSeeker = (SeekBar) view.findViewById(R.id.seekBarHeight);
        // Four steps (0 to 4), matching the five cases in the portrait listener.
        heightSeeker.setMax(4);
        Utils.DpToPx(getActivity(), 20);

        // When no height is set, the base height is adopted and the thumb goes to step 1, which
        // the listener maps back to exactly that base. This default is kept in Utils only, not
        // committed to prefs.
        if(Utils.DynamicKeyboardHeight==-1) {
            Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
            heightSeeker.setProgress(1);
        }

        else
            heightSeeker.setProgress(Utils.progressDefault);

        landheightSeeker = (SeekBar) view.findViewById(R.id.seekBarLandHeight);
        landheightSeeker.setMax(4);
        Utils.DpToPx(getActivity(), 20);
        if(Utils.DynamicKeyboardHeightLandScape==-1)
        {
            Utils.DpToPx(getActivity(), 20);
            Utils.DynamicKeyboardHeightLandScape=defaultKeyboardHeightland ;
            // Step 2 is the landscape step that maps to the unchanged base height.
            landheightSeeker.setProgress(2);

        }
        else
            landheightSeeker.setProgress(Utils.progressDefaultLand);

        SuggetionTextSize=(SeekBar)view.findViewById(R.id.seekBarTextSize);
        // Ten steps, 0 to 9, read back as 10 plus progress.
        SuggetionTextSize.setMax(9);
        // Reverses the 10 plus progress mapping, e.g. 14 gives progress 4.
        SuggetionTextSize.setProgress(Utils.suggestiontextsize%10);

        textColorview.setBackgroundResource(R.drawable.roundrect);
        // mutate gives this view its own copy of the drawable state, so recoloring it later in
        // displayColor does not change other views using roundrect.
        GradientDrawable drawable = (GradientDrawable) textColorview.getBackground().mutate();
        drawable.setColor(Utils.textColorCode);

        previewTextColorview.setBackgroundResource(R.drawable.roundrect);

        GradientDrawable roundDrawable = (GradientDrawable)getResources().getDrawable(R.drawable.circular_shape);
        // -1 means no swipe color chosen yet, in which case the first palette entry from
        // openColorGridDialog is shown.
        roundDrawable.setColor(Utils.swipeColorCode != -1?Utils.swipeColorCode:0xFF226CE0);
        // setBackground exists only from API 16 (JELLY_BEAN); older devices use the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            swipeColorView.setBackground(roundDrawable);
        } else {
            swipeColorView.setBackgroundDrawable(roundDrawable);
        }

        // Reuses the local to recolor the hint swatch with its own mutated copy.
        drawable = (GradientDrawable) previewTextColorview.getBackground().mutate();
        drawable.setColor(Utils.hintColorCode);

        openSwipeColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorGridDialog();
            }
        });
        openTextColorPicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Seeds the picker with the current key text color; the second argument to
                // openDialog then routes the result to the text color.
                color = Utils.textColorCode;
                openDialog(false, true);
            }
        });

        openPreviewTextColorPicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Seeds the picker with the current hint color; false routes the result to the
                // hint color.
                color = Utils.hintColorCode;
                openDialog(false, false);
            }
        });
    }

    /**
     * Shows the fixed palette in a four-column grid dialog; tapping a cell saves that color as the
     * swipe color, repaints the swipe swatch and closes the dialog.
     */
    private void openColorGridDialog() {
        final int[] dialogColors = {
                0xFF226CE0,0xFFEF5350,0xFFEC407A,0xFFAB47BC,0xFF3F51B5,0xFF2196F3,0xFF673AB7,0xFF263238,
                0xFF795548,0xFF0288D1,0xFF00897B,0xFF004D40,0xFF37474F,0xFF607D8B,0xFF00BCD4,0xFF424242,
                0xFF6200EA,0xFF4A148C,0xFF9E9E9E,0xFF795548,0xFFD32F2F,0xFF3D5AFE,0xFF455A64,0xFF1B5E20,
                0xFFFF6F00,0xFF673AB7,0xFF7B1FA2,0xFF00C853,0xFF039BE5,0xFFF50057,0xFFF44336,0xFF00897B,
                0xFFD50000,0xFF006064,0xFF212121,0xFF00BFA5
        };

        // The grid is built in code and becomes the dialog's whole content.
        GridView gridView = new GridView(getActivity());

        // Padding and spacing are applied only from API 20 (KITKAT_WATCH) up.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            gridView.setPadding(20,20, 20, 20);
            gridView.setVerticalSpacing(20);
            gridView.setHorizontalSpacing(20);
        }

        final Dialog dialog = new Dialog(getActivity());

        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER);
        gridView.setColumnWidth(2);

        gridView.setAdapter(new ColorGridAdapter(getActivity(), dialogColors));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes dialogColors directly, so the adapter must show the
                // colors in array order.
                Utils.swipeColorCode = dialogColors[position];
                edit.putInt("swipeColorCode", Utils.swipeColorCode);
                edit.commit();

                // Same repaint as in FindViewByIDs, so the swatch updates without reopening the
                // screen.
                GradientDrawable roundDrawable = (GradientDrawable)getResources().getDrawable(R.drawable.circular_shape);
                roundDrawable.setColor(Utils.swipeColorCode != -1?Utils.swipeColorCode:0xFF226CE0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    swipeColorView.setBackground(roundDrawable);
                } else {
                    swipeColorView.setBackgroundDrawable(roundDrawable);
                }
                dialog.dismiss();
            }
        });

        dialog.setTitle("Choose swipe color");
        dialog.setContentView(gridView);
        dialog.show();
    }


    /**
     * Opens the color picker starting from the color field. isTextColor selects the target: true for the
     * key text color, false for the hint color. Nothing changes on cancel.
     */
    void openDialog(boolean supportsAlpha,final boolean isTextColor) {
        // The dialog starts from the color field, which callers set just before this call; both
        // callers pass false for alpha support.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(getContext(), color,
                supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // keep the colour picked in the dialog
                KeypadSettingFragment.this.color = color;
                // The toast is shown before displayColor saves the value.
                Toast.makeText(getActivity(),"Color Successfully Set", Toast.LENGTH_SHORT).show();
                displayColor(isTextColor);

            }
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }
    /**
     * Applies the color field to one target: true updates the key text color, sets the
     * isColorCodeChange flag and repaints textColorview; false updates the hint color and repaints
     * previewTextColorview. The swatch drawables were mutated in FindViewByIDs, so only these
     * views change. One commit at the end saves whichever branch ran.
     */
    void displayColor(boolean isTextColor)
    {
        if(isTextColor){
            Utils.textColorCode	= color;
            // Only the text color branch sets this flag; the hint branch writes just its color.
            edit.putBoolean("isColorCodeChange", true);
            edit.putInt("textColorCode", Utils.textColorCode);
            GradientDrawable drawable = (GradientDrawable) textColorview.getBackground();
            drawable.setColor(Utils.textColorCode);
        }
        else
            {
                Utils.hintColorCode	= color;
                GradientDrawable drawable = (GradientDrawable) previewTextColorview.getBackground();
                drawable.setColor(Utils.hintColorCode);
                edit.putInt("hintColorCode", Utils.hintColorCode);
            }
        edit.commit();
    }

}
