/*
 * Shows the online font list by binding the static adapter FontSetFragment.adp to its ListView
 * instead of building one, so the rows are whatever that shared adapter holds.
 */
package com.system.fonts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalnevan.FontSetFragment;
import com.evvoro.myphotokeyboard.laokeyboard.R;

public class OnlineFontFragment extends Fragment {
    ListView lv;
    View v;

    public OnlineFontFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.font_fragment_layout, container, false);
        lv = (ListView) v.findViewById(R.id.fontlist);

        // Every view this fragment creates shares the same adapter object.
        lv.setAdapter(FontSetFragment.adp);

        return v;
    }
}
