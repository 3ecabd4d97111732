/*
 * Lists the fonts returned by FontManager.enumerateFonts: each map value becomes a display row and
 * each key is added once to the shared Utils.fontFromAsset. It then stores the count on
 * FontSetFragment.instance and saves the full shared list as JSON under "allfonts". onCreateView
 * rebuilds the static fontitems each time and binds it to a FontsAdapter in "system" mode.
 */
package com.system.fonts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.adapter.FontsAdapter;
import com.zalnevan.FontSetFragment;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

public class SystemFontFragment extends Fragment {
    ListView lv;
    View v;
    FontsAdapter adp;
    public static ArrayList<String> fontitems;

    public SystemFontFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.font_fragment_layout, container, false);
        lv = (ListView) v.findViewById(R.id.fontlist);

        fontitems = new ArrayList<>();
        fontitems.clear();
        addSystemList();
        adp = new FontsAdapter(getActivity(), fontitems, "system");
        lv.setAdapter(adp);

        return v;
    }

    private void addSystemList() {
        // The entries are raw Map.Entry, so the key is cast to String when stored, and rows follow
        // the map's iteration order.
        for (Map.Entry entry : FontManager.enumerateFonts().entrySet()) {
            fontitems.add(entry.getValue().toString());

            if (!Utils.fontFromAsset.contains(entry.getKey())) {
                Utils.fontFromAsset.add((String) entry.getKey());
            }
        }

        try {
            // Any failure here, such as FontSetFragment.instance being unset, skips both the count and
            // the save, and is only logged.
            FontSetFragment.instance.totalsystem = fontitems.size();
            // The shared list may also hold free font keys, so this saves every key registered so
            // far.
            JSONArray array = new JSONArray(Utils.fontFromAsset);
            FontSetFragment.instance.edit.putString("allfonts", array.toString());

            if (Utils.isUpHoneycomb) {
                FontSetFragment.instance.edit.apply();
            } else {
                FontSetFragment.instance.edit.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
