/*
 * BaseAdapter for offline themes. Each row shows the theme's picture, loaded with Picasso, and a
 * name taken from the picture's file name with the first letter of each word capitalised. The
 * constructor caches the inflater, an ImageLoader, the screen size and a layout param; getView
 * reuses rows through ViewHolder tags.
 */
package com.online;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public class LazyThemeAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<OfflineKeypadThemeModel> data;
    /**
     * This field is static, so every new adapter replaces the inflater that all instances share.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;

    int w, h;
    String selectedTheme;
    LinearLayout.LayoutParams param;

    public LazyThemeAdapter(Activity activity, ArrayList<OfflineKeypadThemeModel> data, String selectedTheme) {
        this.selectedTheme = selectedTheme;
        this.activity = activity;
        this.data = data;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        w = metrics.widthPixels;
        h = metrics.heightPixels;
        // Width is half the screen minus 30px (1080px gives 510px); height is 160dp converted to
        // pixels.
        param = new LinearLayout.LayoutParams(w / 2 - 30, Utils.DpToPx(activity.getApplicationContext(), 160));
        param.setMargins(5, 5, 5, 5);

    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the theme model.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder = null;
        OfflineKeypadThemeModel keyThemeModel;
        keyThemeModel = data.get(position);


        if (convertView == null) {
            vi = inflater.inflate(R.layout.sub_theme_raw_item, null);
            holder = new ViewHolder();

            holder.mainLay = (LinearLayout) vi.findViewById(R.id.ll_contentview);
            holder.iv_image = (ImageView) vi.findViewById(R.id.imageView1);
            holder.iv_CheckBox = (ImageView) vi.findViewById(androidx.appcompat.R.id.checkbox);

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        String packName = keyThemeModel.packName;
        String displayName = null;

        // For entries not under albums, packName is cut back to its parent path for the moment,
        // and the albums prefix is removed from selectedTheme. packName is restored from the local
        // copy below; the change to selectedTheme remains for later calls.
        if (!keyThemeModel.packName.contains("file:///android_asset/albums")) {
            keyThemeModel.packName = keyThemeModel.packName.substring(0, keyThemeModel.packName.lastIndexOf("/"));
            selectedTheme = selectedTheme.replace("file:///android_asset/albums", "");
        }

        if (keyThemeModel.isFromAsset) {
            // Asset names skip one character after the last slash: ".../0diwali.png" gives
            // "diwali". Folder themes keep it: "/x/Sunset/Sunset.png" gives "Sunset".
            displayName = packName.substring(packName.lastIndexOf("/") + 2, packName.lastIndexOf("."));
            Picasso.with(activity).load(packName)
                    .noFade().into(holder.iv_image);
        } else {
            displayName = packName.substring(packName.lastIndexOf("/") + 1, packName.lastIndexOf("."));
            File f = new File(packName);
            Picasso.with(activity).load(f)
                    .noFade()
                    .into(holder.iv_image);
        }


        keyThemeModel.packName = packName;

        // Capitalises each word and appends a space after every word, so "blue sky" becomes "Blue
        // Sky ". Every word must be non-empty, because substring(0, 1) needs at least one
        // character.
        if (displayName.contains(" ")) {
            String words[] = displayName.split(" ");
            String Temp = "";
            for (String w : words)
                Temp += w.substring(0, 1).toUpperCase() + w.substring(1, w.length()) + " ";

            displayName = Temp;
        } else {
            String firstLetter = displayName.substring(0, 1).toUpperCase();
            displayName = firstLetter + displayName.substring(1, displayName.length());

        }
        ((TextView) vi.findViewById(R.id.themeName)).setText(displayName);


        return vi;
    }

    public static class ViewHolder {
        LinearLayout mainLay;
        ImageView iv_image, iv_CheckBox;
    }
}
