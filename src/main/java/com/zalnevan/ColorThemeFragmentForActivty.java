/*
 * Offers the same grid of preset background colors as ColorThemeFragment, but for a host activity:
 * the shared editor and the progress indicator both come from static members of
 * ListOnlineThemeActivity. onCreateView wires the grid, list and adapter, and a tap stores the
 * color in Utils and in preferences for portrait and landscape. A second callback, OnMyClick2, is
 * required by OnMyCommonItem and does nothing here.
 */
package com.zalnevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.InterfaceFol.OnMyCommonItem;
import com.RVGridSpacing;
import com.adapter.Ad_ColorTheme;
import com.google.android.gms.common.util.ArrayUtils;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;
import com.online.ListOnlineThemeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorThemeFragmentForActivty extends Fragment {
    Context cn;
    RecyclerView recyclerView;
    private InputMethodManager keyboard;
    Ad_ColorTheme ad_colorTheme;
    List<Integer> allcolor = new ArrayList<>();
    SharedPreferences.Editor editor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        cn = getActivity();
        View view = inflater.inflate(R.layout.fragment_color, container, false);
        // ListOnlineThemeActivity.edit must hold an editor before this fragment creates its view;
        // every write in the tap handler goes through it.
        editor = ListOnlineThemeActivity.edit;
        init(view);
        keyboard = (InputMethodManager) cn.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each palette entry becomes one grid cell, so an empty color array gives an empty grid.
        allcolor = Arrays.asList(ArrayUtils.toWrapperArray(Utils.colorThemesColor));
        ad_colorTheme = new Ad_ColorTheme(cn, allcolor, new OnMyCommonItem() {
            @Override
            public void OnMyClick1(int pos, Object color) {

                ListOnlineThemeActivity.showProgress();
                // The callback hands the color as an Object, and the cast unboxes it back to the
                // Integer taken from the list.
                Utils.defaultBgColor = (int) color;
                Utils.ispotraitbgcolorchange = true;
                editor.putBoolean("ispotraitbgcolorchange", Utils.ispotraitbgcolorchange);
                Utils.islandscapebgcolorchange = true;
                editor.putBoolean("islandscapebgcolorchange", Utils.islandscapebgcolorchange);
                // Keys match the Utils field names, so the saved values map back onto those fields
                // one to one.
                editor.putInt("defaultBgColor", Utils.defaultBgColor);
                if (Utils.isUpHoneycomb) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                // The toast appears right after apply, before a background write may have
                // finished.
                Toast.makeText(cn, "Theme Applied Succesfully", Toast.LENGTH_LONG).show();
                ListOnlineThemeActivity.dismissProgress();
            }

            @Override
            public void OnMyClick2(int pos, Object type) {

            }
        });
        recyclerView.setAdapter(ad_colorTheme);
        return view;
    }

    private void init(View v) {

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // With a 1440-pixel-wide screen this gives 27 * 1440 / 1080 = 36 pixels between and around
        // the cells.
        int spacing = 27 * getResources().getDisplayMetrics().widthPixels / 1080;
        int columns = 2;
        recyclerView.addItemDecoration(new RVGridSpacing(columns, spacing, true));  // yes include edge
        recyclerView.setLayoutManager(new GridLayoutManager(cn, columns));
    }
}
