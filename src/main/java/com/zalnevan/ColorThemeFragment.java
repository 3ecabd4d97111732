/*
 * Shows a two-column grid of preset colors and, on a tap, saves the chosen one as the keyboard
 * background for both orientations. onCreateView borrows the preferences editor from
 * ListOnlineThemeFragment, lays out the grid in init, and feeds Utils.colorThemesColor to
 * Ad_ColorTheme. The tap callback updates the static Utils fields, mirrors them into preferences,
 * and wraps the work in the host's static progress calls.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorThemeFragment extends Fragment {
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
        // The editor is borrowed from a static field rather than created here, so
        // ListOnlineThemeFragment.edit must already be set before this view is built.
        editor = ListOnlineThemeFragment.edit;
        init(view);
        keyboard = (InputMethodManager) cn.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Boxes the int array so the adapter receives a List<Integer>; Arrays.asList returns a
        // fixed-size list backed by that array.
        allcolor = Arrays.asList(ArrayUtils.toWrapperArray(Utils.colorThemesColor));
        ad_colorTheme = new Ad_ColorTheme(cn, allcolor, new OnMyCommonItem() {
            @Override
            public void OnMyClick1(int pos, Object color) {

                ListOnlineThemeFragment.showProgress();
                Utils.defaultBgColor = (int) color;
                // Both orientation flags are raised together, so one tap recolors portrait and
                // landscape alike.
                Utils.ispotraitbgcolorchange = true;
                editor.putBoolean("ispotraitbgcolorchange", Utils.ispotraitbgcolorchange);
                Utils.islandscapebgcolorchange = true;
                editor.putBoolean("islandscapebgcolorchange", Utils.islandscapebgcolorchange);
                editor.putInt("defaultBgColor", Utils.defaultBgColor);
                // apply queues the write and returns at once; commit writes synchronously on this
                // thread.
                if (Utils.isUpHoneycomb) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                Toast.makeText(cn, "Theme Applied Succesfully", Toast.LENGTH_LONG).show();

                ListOnlineThemeFragment.dismissProgress();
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
        // Scales a 27-pixel gap against a 1080-pixel-wide reference, so a 720-pixel screen gets 27
        // * 720 / 1080 = 18; multiplying first keeps integer division from truncating the ratio to
        // zero.
        int spacing = 27 * getResources().getDisplayMetrics().widthPixels / 1080;
        int columns = 2;
        recyclerView.addItemDecoration(new RVGridSpacing(columns, spacing, true));  // yes include edge
        recyclerView.setLayoutManager(new GridLayoutManager(cn, columns));
    }
}
