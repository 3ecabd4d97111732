/*
 * Builds the free-font list for this fragment and records its font keys in the shared
 * Utils.fontFromAsset list, which is then saved. onCreateView makes a fresh static fontitems,
 * fills it through addFreeList and binds it to a FontsAdapter in "free" mode. addFreeList adds
 * literal display names for the list, but takes the keys it stores from Utils.fontFromAsset1 at
 * indexes 1 to 26. It then records the count on FontSetFragment.instance and writes the whole
 * shared list as a JSON array under "allfonts" with that instance's editor.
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

import org.json.JSONArray;

public class FreeFontFragment extends Fragment {
    /**
     * Static and replaced on every onCreateView, so other code reading it sees the list built for
     * the most recently created view.
     */
    public static ArrayList<String> fontitems;
    FontsAdapter adp;
    ListView lv;
    View v;

    public FreeFontFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.font_fragment_layout, container, false);

        lv = (ListView) v.findViewById(R.id.fontlist);

        fontitems = new ArrayList<>();
        fontitems.clear();
        addFreeList();

        // Uses the application context rather than the activity, unlike SystemFontFragment.
        adp = new FontsAdapter(getActivity().getApplicationContext(), fontitems, "free");
        lv.setAdapter(adp);

        return v;
    }

    private void addFreeList() {
        fontitems.add("Default");
        // The contains check keeps "Default" from being added again to the shared list each time
        // the view is recreated.
        if (!Utils.fontFromAsset.contains("Default")) {
            Utils.fontFromAsset.add("Default");
        }

        fontitems.add("Closeup Font");
        fontitems.add("Panefresco Font");
        fontitems.add("Aardvark Cafe Font");
        fontitems.add("Ultra Font");
        fontitems.add("Typewritter Font");
        fontitems.add("AYearWithoutRain Font");
        fontitems.add("AA-TypeWritter Font");
        fontitems.add("Abricos Font");
        fontitems.add("Texgy-Recursor Font");
        fontitems.add("King-Richard Font");
        fontitems.add("Alienoid-Flux Font");
        fontitems.add("Leander Font");
        fontitems.add("Maiden-Orange Font");
        fontitems.add("Marketing-Script Font");
        fontitems.add("Becker Font");
        fontitems.add("Podkova Font");
        fontitems.add("Renault Font");
        fontitems.add("X-Files Font");
        fontitems.add("Monitorica-Rg Font");
        fontitems.add("Johanna-Italic Font");
        fontitems.add("London Font");
        fontitems.add("Sofia Font");
        fontitems.add("Slot Font");
        fontitems.add("ShortStack Font");
        fontitems.add("Rousseau Font");
        fontitems.add("Twilight Font");

        // Starts at 1, so index 0 of fontFromAsset1 is not read here; the 26 passes match the 26
        // literal names after "Default". The contains check keeps keys unique across repeated view
        // creation.
        for (int font = 1; font <= 26; font++) {
            if (!Utils.fontFromAsset.contains(Utils.fontFromAsset1[font])) {
                Utils.fontFromAsset.add(Utils.fontFromAsset1[font]);
            }
        }

        try {
            // Set to 27 ("Default" plus 26 names). If FontSetFragment.instance is not set, the
            // exception is only logged and the count stays unset.
            FontSetFragment.instance.totalfree = fontitems.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built from the whole shared list, which may already hold keys added by
        // SystemFontFragment, so "allfonts" gets every key registered so far, not just the free
        // ones.
        JSONArray array = new JSONArray(Utils.fontFromAsset);
        try {
            FontSetFragment.instance.edit.putString("allfonts", array.toString());

            // apply queues the write in the background, while commit writes at once and returns
            // whether it succeeded; isUpHoneycomb picks which one runs.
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
