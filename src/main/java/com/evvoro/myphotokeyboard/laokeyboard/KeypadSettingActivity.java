/*
 * Settings screen for the keyboard. It shows the current values held in Utils static fields and in
 * the Utils.THEME_PREFS preferences through checkboxes, seek bars and colour swatches. Each
 * control writes its new value both to those preferences and to the matching Utils field. onCreate
 * must look up and size the views and compute the default heights before FindViewByIDs and
 * findViewByID run, and those two must run before the listeners that use their fields are
 * attached. Colour edits pass through the shared color field between openDialog and displayColor,
 * and a popup menu offers share and rate actions.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

import com.adapter.ColorGridAdapter;
import yuku.ambilwarna.AmbilWarnaDialog;
import com.evvoro.myphotokeyboard.laokeyboard.MyUtils.Helper;
import com.zalnevan.Request_clickcounter;

/**
 * Activity holding the keyboard settings controls. Its only lasting state is what it writes into
 * SharedPreferences and the Utils static fields.
 */
public class KeypadSettingActivity extends Activity {

    ImageButton setting, button1, autocorrect, popkeypress, fadeanimation, enableswipe, swipedraw, textsize, keytextcolor, openTextColorPicker, openPreviewTextColorPicker, previewtext, openSwipeColorPicker;
    CheckBox capsOnOffchk, previewOnOffchk, vibrateOnOffchk, soundOnOffchk, suggestionOnOffchk, autocorrection, chkSwipe;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    boolean flg = false;
    int screenHieght = 0;
    SeekBar soundVolume, heightSeeker, landheightSeeker, SuggetionTextSize;
    /**
     * Portrait default is a third of the display height, and the landscape default is half the
     * display width. Both are taken from the metrics read once in onCreate.
     */
    int defaultKeyboardHeight = 0;
    int defaultKeyboardHeightland = 0;
    int landscapeKeyboardHeight = 0;
    LinearLayout language_bg, display_bg, ds1, ds2, ds3, fontcolorbg, general_bg, swipe_bg, seekbg;
    RelativeLayout header;
    ImageButton icon, potraitkeyheight, landscapekeyheight;
    View textColorview, previewTextColorview, swipeColorView;

    /**
     * The order of these labels fixes the list positions that openPopupMenu's switch handles: 0
     * shares and 1 opens the store page.
     */
    String[] arr = {"Tell Your Friend", "Rate Us",};
    /**
     * Working colour passed between a click handler, openDialog and displayColor. The yellow start
     * value is only used if a picker opens before any click has loaded a real colour.
     */
    int color = 0xffffff00;

    @Override
    protected void onDestroy() {
        // Removes the keep-screen-on flag that onCreate added, so it does not outlast this
        // activity.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the settings screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_keypad_setting);
        // Every setting here goes to this one preferences file. The single editor is shared by all
        // listeners, and each listener commits immediately so the value is on disk before the next
        // change.
        prefs = getSharedPreferences(Utils.THEME_PREFS, Context.MODE_PRIVATE);
        edit = prefs.edit();

        // Metrics come from the default display at creation time, so width and height reflect
        // whichever orientation the device is in at that moment.
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        @SuppressWarnings("deprecation")
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        ImageButton FaceBookfollower = (ImageButton) findViewById(R.id.FaceBookFollowerButton);

        /*code for facebook*/

        FaceBookfollower.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the address in Utils.fb_link with whatever app handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.fb_link));
                startActivity(intent);
            }
        });


        // For example, a display 1920 pixels tall gives a portrait default of 640 pixels, the base
        // that every heightSeeker step adds to or subtracts from.
        defaultKeyboardHeight = outMetrics.heightPixels / 3;

        textColorview = (View) findViewById(R.id.textColorview);
        previewTextColorview = (View) findViewById(R.id.previewColorview);
        swipeColorView = (View) findViewById(R.id.swipeColorview);


        header = (RelativeLayout) findViewById(R.id.header);
        language_bg = (LinearLayout) findViewById(R.id.language_bg);
        button1 = (ImageButton) findViewById(R.id.button1);


        general_bg = (LinearLayout) findViewById(R.id.general_bg);

        icon = (ImageButton) findViewById(R.id.icon);
        autocorrect = (ImageButton) findViewById(R.id.autocorrect);
        popkeypress = (ImageButton) findViewById(R.id.popkeypress);
        fadeanimation = (ImageButton) findViewById(R.id.fadeanimation);
        vibrateOnOffchk = (CheckBox) findViewById(R.id.checkBox3);
        soundOnOffchk = (CheckBox) findViewById(R.id.checkBox4);
        suggestionOnOffchk = (CheckBox) findViewById(R.id.checkBox5);
        seekbg = (LinearLayout) findViewById(R.id.seekbg);

        swipe_bg = (LinearLayout) findViewById(R.id.swipe_bg);

        enableswipe = (ImageButton) findViewById(R.id.enableswipe);
        swipedraw = (ImageButton) findViewById(R.id.swipedraw);
        chkSwipe = (CheckBox) findViewById(R.id.chkSwipe);



        display_bg = (LinearLayout) findViewById(R.id.display_bg);

        display_bg = (LinearLayout) findViewById(R.id.display_bg);

        ds1 = (LinearLayout) findViewById(R.id.ds1);
        ds2 = (LinearLayout) findViewById(R.id.ds2);

        potraitkeyheight = (ImageButton) findViewById(R.id.potraitkeyheight);
        landscapekeyheight = (ImageButton) findViewById(R.id.landscapekeyheight);

        ds3 = (LinearLayout) findViewById(R.id.ds3);

        textsize = (ImageButton) findViewById(R.id.textsize);


        fontcolorbg = (LinearLayout) findViewById(R.id.fontcolorbg);


        keytextcolor = (ImageButton) findViewById(R.id.keytextcolor);
        openTextColorPicker = (ImageButton) findViewById(R.id.textColorBtn);
        openSwipeColorPicker = (ImageButton) findViewById(R.id.swipeColorBtn);
        previewtext = (ImageButton) findViewById(R.id.previewtext);
        openPreviewTextColorPicker = (ImageButton) findViewById(R.id.ChngePreviewColorBtn);


        // Each view gets a fixed width and height through Helper.setSize. How these numbers become
        // on-screen pixels is decided inside Helper.
        Helper.setSize(header, 1080, 150, true);
        Helper.setSize(language_bg, 1032, 292, true);

        Helper.setSize(button1, 84, 84, true);

        Helper.setSize(general_bg, 1032, 1437, true);

        Helper.setSize(icon, 75, 70, true);
        Helper.setSize(autocorrect, 75, 70, true);
        Helper.setSize(popkeypress, 75, 70, true);
        Helper.setSize(fadeanimation, 75, 70, true);
        Helper.setSize(vibrateOnOffchk, 48, 48, true);
        Helper.setSize(soundOnOffchk, 48, 48, true);
        Helper.setSize(suggestionOnOffchk, 48, 48, true);
        Helper.setSize(seekbg, 850, 80, true);

        Helper.setSize(swipe_bg, 1032, 416, true);
        Helper.setSize(enableswipe, 56, 75, true);
        Helper.setSize(chkSwipe, 48, 48, true);
        Helper.setSize(swipedraw, 56, 75, true);
        Helper.setSize(openSwipeColorPicker, 68, 68, true);

        Helper.setSize(display_bg, 1032, 787, true);

        Helper.setSize(ds1, 900, 180, true);
        Helper.setSize(ds2, 900, 180, true);
        Helper.setSize(ds3, 900, 180, true);

        Helper.setSize(potraitkeyheight, 71, 58, true);
        Helper.setSize(landscapekeyheight, 71, 58, true);
        Helper.setSize(textsize, 71, 58, true);

        Helper.setSize(fontcolorbg, 1032, 416, true);

        Helper.setSize(keytextcolor, 64, 65, true);
        Helper.setSize(previewtext, 64, 65, true);
        Helper.setSize(textColorview, 68, 68, true);
        Helper.setSize(openTextColorPicker, 68, 68, true);
        Helper.setSize(previewTextColorview, 68, 68, true);
        Helper.setSize(openPreviewTextColorPicker, 68, 68, true);
        Helper.setSize(swipeColorView, 68, 68, true);


        // The section backgrounds are spaced 20 apart vertically, and the three ds rows get an
        // even 10 on every side, applied through Helper.setMargin.
        Helper.setMargin(general_bg, 0, 20, 0, 0);
        Helper.setMargin(swipe_bg, 0, 20, 0, 0);
        Helper.setMargin(display_bg, 0, 20, 0, 0);
        Helper.setMargin(fontcolorbg, 0, 20, 0, 0);
        Helper.setMargin(ds1, 10, 10, 10, 10);
        Helper.setMargin(ds2, 10, 10, 10, 10);
        Helper.setMargin(ds3, 10, 10, 10, 10);

        // On a display 1080 pixels wide this gives a landscape default of 540 and a
        // landscapeKeyboardHeight of 1080. The values are measured in the orientation current at
        // creation.
        defaultKeyboardHeightland = outMetrics.widthPixels / 2;
        landscapeKeyboardHeight = outMetrics.widthPixels;
        screenHieght = outMetrics.heightPixels;


        // This must run here and not earlier. It reads defaultKeyboardHeight and
        // defaultKeyboardHeightland, set just above, and paints textColorview,
        // previewTextColorview and swipeColorView, found earlier in onCreate.
        FindViewByIDs();
        heightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The five steps map to base minus 20dp, base, base plus 60dp, base plus 110dp and
                // base plus 160dp, each offset converted by Utils.pxFromDp. With a 640 base, step
                // 1 stores 640 and step 4 stores 640 plus the pixel value of 160dp.
                int progress = heightSeeker.getProgress();
                switch (progress) {
                    case 0:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight - Utils.pxFromDp(getApplicationContext(), 20);
                        break;
                    case 1:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
                        break;
                    case 2:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight + Utils.pxFromDp(getApplicationContext(), 60);
                        break;
                    case 3:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight + Utils.pxFromDp(getApplicationContext(), 110);
                        break;
                    case 4:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight + Utils.pxFromDp(getApplicationContext(), 160);
                        break;
                    default:
                        Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
                        break;
                }
                // Both the pixel height and the step are saved. The step is what FindViewByIDs
                // later puts back on the bar, while the pixel value is what the keyboard uses.
                Utils.progressDefault = progress;
                edit.putInt("keyboardHeight", Utils.DynamicKeyboardHeight);
                edit.putInt("progressDefault", Utils.progressDefault);
                edit.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


            }
        });
        landheightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Landscape steps are base minus 20dp, base minus 10dp, base, base plus 20dp and
                // base plus 40dp. Step 2 is the unchanged default, which is why FindViewByIDs
                // starts a fresh setup at 2.
                int progress = landheightSeeker.getProgress();
                switch (progress) {
                    case 0:
                        Utils.DpToPx(getApplicationContext(), 20);
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - Utils.pxFromDp(getApplicationContext(), 20);
                        break;
                    case 1:

                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - Utils.pxFromDp(getApplicationContext(), 10);

                        break;
                    case 2:
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                        break;
                    case 3:
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + Utils.pxFromDp(getApplicationContext(), 20);
                        break;
                    case 4:
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + Utils.pxFromDp(getApplicationContext(), 40);
                        break;
                    default:
                        Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                        break;
                }
                // As with portrait, the step is stored alongside the pixel height so the bar can
                // be restored to the same position.
                Utils.progressDefaultLand = progress;
                edit.putInt("keyboardHeightLand", Utils.DynamicKeyboardHeightLandScape);
                edit.putInt("progressDefaultLand", Utils.progressDefaultLand);
                edit.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


            }
        });

        SuggetionTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                int progress = SuggetionTextSize.getProgress();

                // Bar positions 0 to 9 become text sizes 10 to 19. For example, position 4 stores
                // 14.
                Utils.suggestiontextsize = progress + 10;
                edit.putInt("suggetiontextsize", Utils.suggestiontextsize);
                edit.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


            }
        });
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the launching intent carries no extras, so this line needs
        // the caller to supply at least the backflg extra.
        flg = extras.getBoolean("backflg");
        // Looks up the remaining checkboxes and the volume bar and sets their initial checked
        // states. The listeners below are attached only afterwards, so that initial sync does not
        // fire them and rewrite preferences.
        findViewByID();
        suggestionOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // isChecked here equals the isChecked argument. The value is committed first and
                // then mirrored into Utils.SuggestionView for code that reads the static field.
                boolean suggestion = suggestionOnOffchk.isChecked();
                edit.putBoolean("suggestionEnable", suggestion);
                edit.commit();
                Utils.SuggestionView = suggestion;
            }
        });
        autocorrection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                boolean autoSpell = autocorrection.isChecked();
                edit.putBoolean("isAutoSpellEnable", autoSpell);
                edit.commit();
                Utils.isAutoSpellEnable = autoSpell;
            }
        });
        // The stored swipe flag, true when never saved, is applied before the listener is
        // attached, so loading it does not trigger a write.
        chkSwipe.setChecked(prefs.getBoolean("swipeEnable", true));
        chkSwipe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                boolean swipeEnable = chkSwipe.isChecked();
                edit.putBoolean("swipeEnable", swipeEnable);
                edit.commit();
                Utils.swipeEnable = swipeEnable;
            }
        });
        soundOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                boolean soundEnable = soundOnOffchk.isChecked();
                edit.putBoolean("soundEnable", soundEnable);
                edit.commit();
                Utils.isSoundOn = soundEnable;

            }
        });
        vibrateOnOffchk
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        boolean vibEnable = vibrateOnOffchk.isChecked();
                        edit.putBoolean("vibEnable", vibEnable);
                        edit.commit();
                        Utils.isVibrateOn = vibEnable;

                    }
                });
        previewOnOffchk
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        boolean prevEnable = previewOnOffchk.isChecked();
                        edit.putBoolean("prevEnable", prevEnable);
                        edit.commit();
                        Utils.isPreviewEnabled = prevEnable;

                    }
                });
        capsOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                boolean capsCheck = capsOnOffchk.isChecked();
                edit.putBoolean("capsEnable", capsCheck);
                edit.commit();
                Utils.isCapsOn = capsCheck;

            }
        });
        soundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Volume is kept both as the 0 to 100 bar position and as a fraction. The float
                // cast stops integer division, so a progress of 75 gives 0.75 rather than 0.
                Utils.progress = soundVolume.getProgress();
                Utils.mFxVolume = (Utils.progress / (float) 100);
                edit.putInt("progress", Utils.progress);
                edit.putFloat("soundLevel", Utils.mFxVolume);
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

        // setting is assigned in findViewByID, which has already run by this point.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopupMenu(getApplicationContext(), setting);
            }
        });


    }

    /**
     * Builds a focusable popup listing arr under the given button and handles taps on its two
     * entries. The context argument is only used for its package name.
     */
    @SuppressLint("NewApi")
    public void openPopupMenu(final Context context, ImageButton btnSetting) {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // inflate the popup layout
        View layout = inflater.inflate(R.layout.popup, null);

        ListView listView = (ListView) layout.findViewById(R.id.listView1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getApplicationContext(), R.layout.menu_list_items, R.id.textdata, arr);

        listView.setAdapter(adapter);

        // creating the PopupWindow

        final PopupWindow mDropdown = new PopupWindow(layout,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        // The popup is given a non-null background drawable, which lets it be dismissed by touches
        // outside it on older platform versions.
        mDropdown.setBackgroundDrawable(new BitmapDrawable());
        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

        // The offsets come from the popup_x and popup_y dimension resources, converted to whole
        // pixels by the int cast.
        mDropdown
                .showAsDropDown(btnSetting, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes arr. Any position other than 0 or 1 does nothing and leaves
                // the popup open.
                switch (position) {
                    case 0:
                        try {
                            final Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");

                            String message = getResources().getString(
                                    R.string.app_name);
                            intent.putExtra(Intent.EXTRA_SUBJECT, message);
                            message = getResources().getString(R.string.tell_frnd_link);
                            intent.putExtra(Intent.EXTRA_TEXT, message);

                            startActivity(Intent.createChooser(intent, "Choose one"));
                            // Builds a Request_clickcounter from the package name plus
                            // ".tellfriend", the package name and "banner", then executes it after
                            // the share chooser has been started.
                            new Request_clickcounter(getApplicationContext().getPackageName()
                                    + ".tellfriend",
                                    getApplicationContext().getPackageName(), "banner")
                                    .execute();
                        } catch (Exception e) {
                        }
                        // Runs whether or not the share block threw, because any exception inside
                        // it is caught and dropped.
                        mDropdown.dismiss();
                        break;

                    case 1:
                        // First tries the store app through a market: URI built from the package
                        // name.
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent intent_market = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent_market);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles the market: URI, the same package is opened as a
                            // web page instead. A failure of this second start is not caught here.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("http://play.google.com/store/apps/details?id="
                                            + context.getPackageName())));
                        }
                        mDropdown.dismiss();

                        break;

                    default:
                        break;
                }
            }
        });


    }

    /**
     * Finds the checkboxes, the settings button and the volume bar, and sets them from the Utils
     * fields and preferences. It relies on suggestionOnOffchk, soundOnOffchk and vibrateOnOffchk
     * having been found earlier in onCreate.
     */
    private void findViewByID() {

        setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
        capsOnOffchk = (CheckBox) findViewById(R.id.checkBox1);
        previewOnOffchk = (CheckBox) findViewById(R.id.checkBox2);

        autocorrection = (CheckBox) findViewById(R.id.checkBox6);
        // Auto-correction is restored from the Utils field, not from preferences. Its listener is
        // attached later in onCreate, so this does not write anything back.
        autocorrection.setChecked(Utils.isAutoSpellEnable);

        CheckBox btn_popAnim = (CheckBox) findViewById(R.id.btn_popAnim);
        // The pop animation box is read from preferences, false when unset, and then gets its own
        // listener. It has no field because nothing else here refers to it.
        btn_popAnim.setChecked(prefs.getBoolean("popupAnim", false));
        btn_popAnim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                edit.putBoolean("popupAnim", isChecked);
                edit.commit();
                Utils.popupAnim = isChecked;
            }
        });


        soundVolume = (SeekBar) findViewById(R.id.seekBar1);
        // Each of these boxes mirrors one Utils flag. Because no listener is attached yet, setting
        // the state here changes only the UI.
        if (Utils.SuggestionView) {

            suggestionOnOffchk.setChecked(true);

        } else {

            suggestionOnOffchk.setChecked(false);

        }
        if (Utils.isSoundOn) {

            soundOnOffchk.setChecked(true);

        } else {

            soundOnOffchk.setChecked(false);

        }
        if (Utils.isVibrateOn) {

            vibrateOnOffchk.setChecked(true);

        } else {

            vibrateOnOffchk.setChecked(false);

        }
        if (Utils.isPreviewEnabled) {

            previewOnOffchk.setChecked(true);

        } else {

            previewOnOffchk.setChecked(false);

        }
        if (Utils.isCapsOn) {

            capsOnOffchk.setChecked(true);

        } else {

            capsOnOffchk.setChecked(false);

        }
        // The range is set before the progress so that a stored value up to 100 fits. This matches
        // the division by 100 in the volume listener.
        soundVolume.setMax(100);
        soundVolume.setProgress(Utils.progress);

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Sets up the three seek bars and the colour swatches and pickers. The swatch views and
     * default heights must already be assigned when this is called.
     */
    private void FindViewByIDs() {


        heightSeeker = (SeekBar) findViewById(R.id.seekBarHeight);

        // Four is the highest step, giving five positions, 0 to 4, for the portrait switch in
        // onCreate.
        heightSeeker.setMax(4);
        Utils.DpToPx(getApplicationContext(), 20);
        // A value of -1 means no height chosen yet. The default height is adopted and the bar is
        // put on step 1, the unchanged default. Otherwise the saved step is restored.
        if (Utils.DynamicKeyboardHeight == -1) {
            Utils.DynamicKeyboardHeight = defaultKeyboardHeight;
            heightSeeker.setProgress(1);

        } else {
            heightSeeker.setProgress(Utils.progressDefault);

        }

        landheightSeeker = (SeekBar) findViewById(R.id.seekBarLandHeight);
        landheightSeeker.setMax(4);
        Utils.DpToPx(getApplicationContext(), 20);
        // Same -1 check for landscape, except that the default sits at step 2 because the
        // landscape scale has two steps below it.
        if (Utils.DynamicKeyboardHeightLandScape == -1) {
            Utils.DpToPx(getApplicationContext(), 20);

            Utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;

            landheightSeeker.setProgress(2);
        } else {
            landheightSeeker.setProgress(Utils.progressDefaultLand);

        }

        SuggetionTextSize = (SeekBar) findViewById(R.id.seekBarTextSize);

        // Nine plus the offset of 10 gives sizes 10 to 19. Taking the stored size modulo 10
        // reverses the offset for that range, so 14 puts the bar back on 4.
        SuggetionTextSize.setMax(9);
        SuggetionTextSize.setProgress(Utils.suggestiontextsize % 10);

        // mutate gives this view its own copy of the roundrect drawable, so recolouring it does
        // not change other views using the same resource. displayColor later recolours that same
        // instance.
        textColorview.setBackgroundResource(R.drawable.roundrect);
        ((GradientDrawable) textColorview.getBackground().mutate()).setColor(Utils.textColorCode);


        previewTextColorview.setBackgroundResource(R.drawable.roundrect);

        GradientDrawable gradientDrawable_circular = (GradientDrawable) getResources().getDrawable(R.drawable.circular_shape);
        // A stored swipe colour of -1 counts as unset and falls back to -14521120, which is also
        // the first entry of the grid palette in openColorGridDialog.
        gradientDrawable_circular.setColor(Utils.swipeColorCode != -1 ? Utils.swipeColorCode : -14521120);

        // setBackground exists only from Jelly Bean onward, so older versions use the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            swipeColorView.setBackground(gradientDrawable_circular);
        } else {
            swipeColorView.setBackgroundDrawable(gradientDrawable_circular);
        }

        ((GradientDrawable) previewTextColorview.getBackground().mutate()).setColor(Utils.hintColorCode);

        // These lookups return the same views onCreate already found, and the click listeners are
        // attached to them here.
        openTextColorPicker = (ImageButton) findViewById(R.id.textColorBtn);
        openSwipeColorPicker = (ImageButton) findViewById(R.id.swipeColorBtn);
        openSwipeColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorGridDialog();
            }
        });

        openTextColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current stored colour is loaded into color before the dialog opens, so the
                // picker starts from it. The second argument chooses which setting displayColor
                // will update.
                color = Utils.textColorCode;
                openDialog(false, true);
            }
        });

        openPreviewTextColorPicker = (ImageButton) findViewById(R.id.ChngePreviewColorBtn);
        openPreviewTextColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                color = Utils.hintColorCode;
                openDialog(false, false);
            }
        });
    }

    /**
     * Shows a four-column grid of 36 fixed colours. A tap stores the colour at the tapped position
     * as the swipe colour and repaints the swipe swatch.
     */
    private void openColorGridDialog() {
        final int[] dialogColors = {
                -14521120,
                -1092784,
                -1294214,
                -5552196,
                -12627531,
                -14575885,
                -10011977,
                -14273992,
                -8825528,
                -16611119,
                -16742021,
                -16757440,
                -13154481,
                -10453621,
                -16728876,
                -12434878,
                -10354454,
                -11922292,
                -6381922,
                -8825528,
                -2937041,
                -12756226,
                -12232092,
                -14983648,
                -37120,
                -10011977,
                -8708190,
                -16725933,
                -16540699,
                -720809,
                -769226,
                -16742021,
                -2818048,
                -16752540,
                -14606047,
                -16728155};

        final Dialog dialog = new Dialog(KeypadSettingActivity.this);
        final GridView grid = new GridView(getApplicationContext());
        // Padding and spacing are applied only on KitKat Watch or later. Earlier versions show the
        // grid without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            grid.setPadding(20, 20, 20, 20);
            grid.setVerticalSpacing(20);
            grid.setHorizontalSpacing(20);
        }

        grid.setNumColumns(4);
        grid.setGravity(Gravity.CENTER);
        grid.setColumnWidth(2);
        grid.setAdapter(new ColorGridAdapter(getApplicationContext(), dialogColors));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid position indexes dialogColors directly, so ColorGridAdapter must list
                // the colours in this same order.
                Utils.swipeColorCode = dialogColors[position];
                edit.putInt("swipeColorCode", Utils.swipeColorCode);
                edit.commit();

                GradientDrawable gradientDrawable_circular = (GradientDrawable) getResources().getDrawable(R.drawable.circular_shape);
                gradientDrawable_circular.setColor(Utils.swipeColorCode != -1 ? Utils.swipeColorCode : -14521120);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    swipeColorView.setBackground(gradientDrawable_circular);
                } else {
                    swipeColorView.setBackgroundDrawable(gradientDrawable_circular);
                }
                // The dialog closes only after the colour has been committed and the swatch
                // repainted.
                dialog.dismiss();
            }
        });


        dialog.setTitle("Choose swipe color");
        dialog.setContentView(grid);
        dialog.show();
    }

    /**
     * Alpha is never offered by the callers here. isTextColor true edits the key text colour; false
     * edits the preview (hint) colour.
     */
    void openDialog(boolean supportsAlpha, final boolean isTextColor) {

        // The picker starts from whatever color holds. On OK the toast is shown and the chosen
        // value replaces color before displayColor saves it. Cancel changes nothing.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onOk(AmbilWarnaDialog dialog, int c) {
                Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
                // displayColor reads the field, not the argument, so the assignment must come
                // first.
                color = c;
                displayColor(isTextColor);
            }


            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });

        dialog.show();
    }

    /**
     * Saves color into either the text or the preview setting and repaints the matching swatch.
     * Only the text branch also sets the isColorCodeChange flag.
     */
    void displayColor(boolean isTextColor) {

        if (isTextColor) {
            Utils.textColorCode = color;
            // Marks that the key text colour has been set by the user at least once. The preview
            // colour branch does not set this flag.
            edit.putBoolean("isColorCodeChange", true);
            edit.putInt("textColorCode", Utils.textColorCode);
            ((GradientDrawable) textColorview.getBackground()).setColor(Utils.textColorCode);
        } else {
            Utils.hintColorCode = color;
            ((GradientDrawable) previewTextColorview.getBackground()).setColor(Utils.hintColorCode);
            edit.putInt("hintColorCode", Utils.hintColorCode);

        }
        // One commit writes whichever branch's values were put into the shared editor.
        edit.commit();
    }

    /**
     * Sets the isDone flag in the separate "consentpreff" preferences file. It uses apply, so the
     * write happens in the background.
     */
    void setPref() {
        SharedPreferences sharedPreferences = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Reads the same flag that setPref writes, false until setPref has run.
     */
    boolean isConsentDone() {
        SharedPreferences sharedPreferences = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return sharedPreferences.getBoolean("isDone", false);
    }

    /**
     * Reports true only when there is an active network and it is connected. A null result from
     * getActiveNetworkInfo means no network and gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
