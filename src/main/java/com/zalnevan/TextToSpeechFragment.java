/*
 * A page that speaks the typed text aloud. onCreateView inflates the layout, creates a
 * TextToSpeech engine that switches to Lao once its init succeeds, and wires the button to speak.
 * onDestroyView shuts the engine down, so each new view gets a new engine.
 */
package com.zalnevan;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evvoro.myphotokeyboard.laokeyboard.R;

import java.util.Locale;

public class TextToSpeechFragment extends Fragment {

    ImageView btnSpeak;
    EditText edMainText;
    TextToSpeech tts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_texttospeech, container, false);
        edMainText = (EditText) view.findViewById(R.id.edTxtSpeak);
        btnSpeak = (ImageView) view.findViewById(R.id.btnSpeak);
        tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Locale "lo" is the Lao language code. The language is set only after a
                    // successful init.
                    tts.setLanguage(new Locale("lo"));
                }
            }
        });

        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Catches only empty text. Text made only of spaces is still sent to speak.
                if (edMainText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "There is no text for speak", Toast.LENGTH_SHORT).show();
                } else {
                    // QUEUE_FLUSH drops whatever is playing or queued, so each tap speaks only the
                    // current text.
                    tts.speak(edMainText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, "speak");
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the engine together with the view that created it.
        tts.shutdown();
        super.onDestroyView();
    }
}
