/*
 * Static holder for paths, settings fields with defaults, and theme state. These are shared by the
 * settings screens and SimpleIME. loadPrefs copies THEME_PREFS into the fields; SimpleIME calls it
 * on create and on every input view start, and a missing key leaves its field as it was. The
 * languages and fonts are kept as JSON arrays, and colour arrays as comma-separated strings. The
 * theme helpers decode a bitmap from the app's assets or from another package's resources and
 * write it as PNG to the files that SimpleIME reads.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Settings and state shared by the settings screens and the keyboard, and small helpers.
 */
public class Utils {

    public static final String THEME_PREFS = "THEME_PREFS";
    /**
     * Set by SimpleIME.onCreate. While it is null, getkeyboardbgfile falls back to the files
     * directory.
     */
    public static String rootPath;
    /**
     * Computed once, when the class loads.
     */
    public static String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LaoKeyboard";
    public static String SDPATH = storePath + "/themes";
    public static String appDataPath = storePath + "/appData/";
    public static String backupPath = storePath + "/backup/";
    public static String fb_link = "https://www.facebook.com/";
    public static boolean isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static int w, h;

    // keyboard settings
    public static int DynamicKeyboardHeight = -1, DynamicKeyboardHeightLandScape = -1;
    public static int progressDefault = 1, progressDefaultLand = 2;
    public static int suggestiontextsize = 15;
    public static boolean SuggestionView = true, isAutoSpellEnable = true, swipeEnable = true;
    public static boolean isSoundOn = false, isVibrateOn = false, isPreviewEnabled = true, isCapsOn = true;
    public static boolean popupAnim = false;
    public static int progress = 50;
    /**
     * Passed to SoundPool.play as both the left and right volume, in the range 0 to 1.
     */
    public static float mFxVolume = 0.5f;
    public static int textColorCode = Color.WHITE, hintColorCode = Color.BLACK, swipeColorCode = -1;
    public static boolean isColorCodeChange = false;

    // theme
    public static boolean isPhotoSet, isLandScapePhotoSet, ispotraitbgcolorchange, islandscapebgcolorchange;
    public static int defaultBgColor = -14606047;
    /**
     * Alpha values from 0 to 255. SimpleIME applies transparentTopbg to the top strip drawable.
     */
    public static int transparentKey = 255, transparentTopbg = 255;
    public static int selectedThemeNo = 0;
    public static boolean savephoto, isStatic, onlineThemeSelected;
    public static String onlineSelectedThemePackageName;
    public static int selectedOnlineThemeNo;
    public static int[] themeTextColor, previewTextColor, tmpthemeTextColor, tmppreviewTextColor;
    public static int[] colorThemesColor = {0xFF000000, 0xFF424242, 0xFF9E9E9E, 0xFFFFFFFF, 0xFFF44336, 0xFFE91E63,
            0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF607D8B};

    // fonts
    public static int CurrentFontStyle = 0;
    /**
     * Filled by loadPrefs from "allfonts".
     */
    public static ArrayList<String> fontFromAsset = new ArrayList<>();
    public static String[] fontFromAsset1 = {"Default", "fonts/Closeup.ttf", "fonts/Panefresco.ttf",
            "fonts/AardvarkCafe.ttf", "fonts/Ultra.ttf", "fonts/Typewritter.ttf", "fonts/AYearWithoutRain.ttf",
            "fonts/AA-TypeWritter.ttf", "fonts/Abricos.ttf", "fonts/Texgy-Recursor.ttf", "fonts/King-Richard.ttf",
            "fonts/Alienoid-Flux.ttf", "fonts/Leander.ttf", "fonts/Maiden-Orange.ttf", "fonts/Marketing-Script.ttf",
            "fonts/Becker.ttf", "fonts/Podkova.ttf", "fonts/Renault.ttf", "fonts/X-Files.ttf",
            "fonts/Monitorica-Rg.ttf", "fonts/Johanna-Italic.ttf", "fonts/London.ttf", "fonts/Sofia.ttf",
            "fonts/Slot.ttf", "fonts/ShortStack.ttf", "fonts/Rousseau.ttf", "fonts/Twilight.ttf"};

    // languages: entries "Name.index"
    public static ArrayList<String> langueges = new ArrayList<>();
    /**
     * selectedLang indexes langueges. SimpleIME.SetSelectKeyBoard falls back to selectLangName
     * when it is out of range.
     */
    public static int CurrentLang = 0, selectedLang = 0, flg_lang_change = 0;
    /**
     * Names both the dictionary file SimpleIME loads and the default entry that
     * selectFirstLanguage looks for.
     */
    public static String selectLangName = "Lao";
    public static ArrayList<String> backupWord = new ArrayList<>();

    // reminder
    public static int HourNotification = 18, MinuteNotification = 0, SecondNotification = 0;
    /**
     * Equals 604,800,000 milliseconds.
     */
    public static long sevendayMillisecond = 7L * 24 * 60 * 60 * 1000;

    public static int DpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxFromDp(Context context, int dp) {
        return DpToPx(context, dp);
    }

    /**
     * Finds the largest power of two that keeps both halved dimensions at or above the request.
     * The options must already hold outWidth and outHeight. For a 4000x3000 image and a 1000x1000
     * request, 2 passes (2000x1500), but 4 fails because 3000/4 = 750. So the result is 2. A
     * non-positive request returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static File getkeyboardbgfile(Context context) {
        return new File(rootPath != null ? rootPath : context.getFilesDir().getAbsolutePath(), "keyboard_image.png");
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        return queryPath(context, uri, null, null);
    }

    public static String getPathFromUriLolipop(Context context, Uri uri) {
        // The document id's part after the colon is the media row id, for example "42" from
        // "image:42".
        String id = DocumentsContract.getDocumentId(uri).split(":")[1];
        return queryPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", id);
    }

    /**
     * Returns the DATA column of the first row. The finally block closes the cursor on every path.
     */
    private static String queryPath(Context context, Uri uri, String selection, String arg) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                selection, arg == null ? null : new String[]{arg}, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /** Reads back what the screens saved in THEME_PREFS, under their keys; a missing key keeps the field. */
    public static void loadPrefs(Context context) {
        SharedPreferences p = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
        isCapsOn = p.getBoolean("capsEnable", isCapsOn);
        isAutoSpellEnable = p.getBoolean("isAutoSpellEnable", isAutoSpellEnable);
        SuggestionView = p.getBoolean("suggestionEnable", SuggestionView);
        isSoundOn = p.getBoolean("soundEnable", isSoundOn);
        isVibrateOn = p.getBoolean("vibEnable", isVibrateOn);
        isPreviewEnabled = p.getBoolean("prevEnable", isPreviewEnabled);
        popupAnim = p.getBoolean("popupAnim", popupAnim);
        swipeEnable = p.getBoolean("swipeEnable", swipeEnable);
        mFxVolume = p.getFloat("soundLevel", mFxVolume);
        progress = p.getInt("progress", progress);
        DynamicKeyboardHeight = p.getInt("keyboardHeight", DynamicKeyboardHeight);
        DynamicKeyboardHeightLandScape = p.getInt("keyboardHeightLand", DynamicKeyboardHeightLandScape);
        progressDefault = p.getInt("progressDefault", progressDefault);
        progressDefaultLand = p.getInt("progressDefaultLand", progressDefaultLand);
        suggestiontextsize = p.getInt("suggetiontextsize", suggestiontextsize);
        swipeColorCode = p.getInt("swipeColorCode", swipeColorCode);
        textColorCode = p.getInt("textColorCode", textColorCode);
        hintColorCode = p.getInt("hintColorCode", hintColorCode);
        isColorCodeChange = p.getBoolean("isColorCodeChange", isColorCodeChange);
        isPhotoSet = p.getBoolean("isPhotoSet", isPhotoSet);
        isLandScapePhotoSet = p.getBoolean("isLandScapePhotoSet", isLandScapePhotoSet);
        ispotraitbgcolorchange = p.getBoolean("ispotraitbgcolorchange", ispotraitbgcolorchange);
        islandscapebgcolorchange = p.getBoolean("islandscapebgcolorchange", islandscapebgcolorchange);
        defaultBgColor = p.getInt("defaultBgColor", defaultBgColor);
        transparentKey = p.getInt("KeyTrans", transparentKey);
        transparentTopbg = p.getInt("transparentTopbg", transparentTopbg);
        savephoto = p.getBoolean("savephoto", savephoto);
        onlineThemeSelected = p.getBoolean("onlineThemeSelected", onlineThemeSelected);
        selectedThemeNo = p.getInt("theme_no", selectedThemeNo);
        // colors() keeps the current array when no string was saved.
        themeTextColor = colors(p.getString("textcolor", null), themeTextColor);
        previewTextColor = colors(p.getString("previewtextcolor", null), previewTextColor);
        CurrentFontStyle = p.getInt("CurrFontStyle", CurrentFontStyle);
        CurrentLang = p.getInt("CurrLang", CurrentLang);
        selectedLang = p.getInt("SelectLang", selectedLang);
        selectLangName = p.getString("SelectLangName", selectLangName);
        flg_lang_change = p.getInt("flg_lang_change", flg_lang_change);
        try {
            JSONArray langs = new JSONArray(p.getString("langueges", "[]"));
            // A list is replaced only when its saved array is non-empty, so the defaults survive
            // an empty save.
            if (langs.length() > 0) langueges.clear();
            for (int i = 0; i < langs.length(); i++) langueges.add(langs.getString(i));
            // the font list the fonts page saved; CurrFontStyle indexes it
            JSONArray fonts = new JSONArray(p.getString("allfonts", "[]"));
            if (fonts.length() > 0) fontFromAsset.clear();
            for (int i = 0; i < fonts.length(); i++) fontFromAsset.add(fonts.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must run after the languages are loaded, because it searches langueges.
        selectFirstLanguage(p);
    }

    /** Before a language is picked, the keyboard's first language, selectLangName, is the selected entry. */
    public static void selectFirstLanguage(SharedPreferences p) {
        // Applies only while "SelectLang" was never saved. For example, with selectLangName "Lao"
        // and ["English.0", "Lao.0"], selectedLang becomes 1.
        if (!p.contains("SelectLang") && langueges.contains(selectLangName + ".0")) selectedLang = langueges.indexOf(selectLangName + ".0");
    }

    /** The theme screens save a colour array as "c1,c2,". */
    private static int[] colors(String saved, int[] current) {
        if (saved == null || saved.isEmpty()) return current;
        // split drops trailing empty strings, so "1,2," gives [1, 2].
        String[] parts = saved.split(",");
        int[] colors = new int[parts.length];
        for (int i = 0; i < parts.length; i++) colors[i] = Integer.parseInt(parts[i]);
        return colors;
    }

    /** Keeps the chosen languages and refreshes the running keyboard's language strip. */
    public static void setLangAdapter(Context context) {
        // apply() writes asynchronously. The static ims then lets a settings screen refresh the
        // running keyboard directly.
        context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE).edit()
                .putString("langueges", new JSONArray(langueges).toString()).apply();
        if (SimpleIME.ims != null) ((SimpleIME) SimpleIME.ims).setLangAdapter();
    }

    public static void setPhoto(Context context, int themeNo) {
        // Writes both the portrait and the landscape background.
        saveTheme(context, themeNo, true, true);
    }

    public static void setPhotoPortraitOnly(Context context, int themeNo) {
        saveTheme(context, themeNo, true, false);
    }

    public static void setPhotoLandscapeOnly(Context context, int themeNo) {
        saveTheme(context, themeNo, false, true);
    }

    public static void setPhotoFromOnlineThemePortraitOnly(Context context) {
        saveOnlineTheme(context, true, false);
    }

    public static void setPhotoFromOnlineThemeLandscapeOnly(Context context) {
        saveOnlineTheme(context, false, true);
    }

    /** Built-in theme n's background is the n-th file of assets/background (albums/ holds its thumbnail). */
    private static void saveTheme(Context context, int themeNo, boolean portrait, boolean landscape) {
        try {
            // Theme n is the n-th name in the asset listing. An out-of-range number throws inside
            // the try and is only logged.
            InputStream in = context.getAssets().open("background/" + context.getAssets().list("background")[themeNo]);
            try {
                saveBackground(context, BitmapFactory.decodeStream(in), portrait, landscape);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** An online theme package holds its background as drawable "keyboard_bg" + theme number. */
    private static void saveOnlineTheme(Context context, boolean portrait, boolean landscape) {
        try {
            // A package that is not installed throws here. Every failure is only logged, so the
            // existing background files stay.
            Resources res = context.getPackageManager().getResourcesForApplication(onlineSelectedThemePackageName);
            int id = res.getIdentifier("keyboard_bg" + selectedOnlineThemeNo, "drawable", onlineSelectedThemePackageName);
            saveBackground(context, BitmapFactory.decodeResource(res, id), portrait, landscape);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveBackground(Context context, Bitmap bitmap, boolean portrait, boolean landscape) throws IOException {
        // An undecodable image writes nothing, so the previous backgrounds stay.
        if (bitmap == null) return;
        // The portrait file is the one SimpleIME reads through getkeyboardbgfile. The landscape
        // name matches the path SimpleIME builds in landscape.
        if (portrait) writePng(bitmap, getkeyboardbgfile(context));
        if (landscape) writePng(bitmap, new File(context.getFilesDir(), "keyboard_image_land.png"));
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
