/*
 * Shows a static information screen: it inflates fragment_info, looks up a header and five image
 * views, then passes them to Helper to set their sizes and to give every image a top margin of 50.
 * Nothing here responds to input; the screen is built once per created view, and the views must be
 * looked up before they are sized.
 */
package com.zalnevan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.evvoro.myphotokeyboard.laokeyboard.MyUtils.Helper;
import com.evvoro.myphotokeyboard.laokeyboard.R;

public class InfoFragment extends Fragment {

    ConstraintLayout header;

    ImageView changeLanguage,voiceInput,emojis,arts,theme;

    /**
     * The framework recreates fragments through this no-argument constructor, for example after a
     * configuration change, so any state has to come from arguments rather than constructor
     * parameters.
     */
    public InfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_info, container, false);

        // init must run before setSize, which reads the view fields that init fills; in the other
        // order Helper would receive null views.
        init(view);
        setSize();
        return view;
    }

    private void setSize() {
        Helper.setSize(header, 1080, 150, true);

        Helper.setSize(changeLanguage,980,877,true);
        Helper.setSize(voiceInput,980,878,true);
        Helper.setSize(emojis,1027,888,true);
        Helper.setSize(arts,1028,836,true);
        Helper.setSize(theme,1030,877,true);

        Helper.setMargin(changeLanguage,0,50,0,0);
        Helper.setMargin(voiceInput,0,50,0,0);
        Helper.setMargin(emojis,0,50,0,0);
        Helper.setMargin(arts,0,50,0,0);
        Helper.setMargin(theme,0,50,0,0);
    }

    private void init(View view) {
        header = view.findViewById(R.id.header);

        changeLanguage = view.findViewById(R.id.changeLanguage);
        voiceInput = view.findViewById(R.id.voiceInput);
        emojis = view.findViewById(R.id.emojis);
        arts = view.findViewById(R.id.arts);
        theme = view.findViewById(R.id.theme);
    }
}
