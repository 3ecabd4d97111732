/*
 * Turns speech into text in a single editor. The microphone button checks for a network connection
 * and a recognizer app, then starts recognition for "lo" with request code 113. onActivityResult
 * puts the top result in the field, or appends it after a space. Other buttons clear the field,
 * share it, copy it to the clipboard, save it through DBHelper.InsertHistory or open
 * HistoryActivity. The DBHelper opened in onCreateView is closed in onDestroyView.
 */
package com.zalnevan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evvoro.myphotokeyboard.laokeyboard.DBHelper;
import com.evvoro.myphotokeyboard.laokeyboard.HistoryActivity;
import com.evvoro.myphotokeyboard.laokeyboard.MyUtils.Helper;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class SpeechToTextFragment extends Fragment {

    private final int REQ_CODE_SPEECH_INPUT = 100;
    ImageView btnSpeack,btnClear,btnShare,btnCopy,btnSave;
    Button btnHistory;
    String lang;
    String message;
    Intent intent;
    Intent recogniserIntent;
    DBHelper dbHelper;
    ProgressDialog pd;
    RelativeLayout header;
    private AVLoadingIndicatorView avi;
    EditText edMainText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_speechtotext, container, false);
        header = (RelativeLayout)view.findViewById(R.id.header);
        edMainText = (EditText) view.findViewById(R.id.edTxtMain);
        btnSpeack = (ImageView) view.findViewById(R.id.btnSpeack);
        btnClear = (ImageView) view.findViewById(R.id.btnClear);
        btnShare = (ImageView) view.findViewById(R.id.btnShare);
        btnCopy = (ImageView) view.findViewById(R.id.btnCopy);
        btnSave = (ImageView) view.findViewById(R.id.btnSave);
        btnHistory = (Button) view.findViewById(R.id.btnHistory);
        // The save button writes through this helper, so it is opened here before any click can
        // reach InsertHistory.
        dbHelper = new DBHelper(getContext());
        dbHelper.openDataBase();

        Helper.setSize(header,1080,150,true);

        Helper.setSize(edMainText,950,1081,true);
        Helper.setSize(btnHistory,90,90,true);
        Helper.setSize(btnClear,160,193,true);
        Helper.setSize(btnSave,160,193,true);
        Helper.setSize(btnCopy,160,193,true);
        Helper.setSize(btnShare,160,193,true);
        Helper.setSize(btnSpeack,240,240,true);
        Helper.setMargin(btnSpeack,0,1150,0,0);


        btnSpeack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                promptSpeechInput();

            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the next recognition result replaces the text rather than
                // appending, since the field is empty.
                edMainText.setText("");
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // equalsIgnoreCase("") matches only the empty string, so text made of spaces is
                // still shared. The copy and save checks behave the same way.
                if (edMainText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "There is no text for Share", Toast.LENGTH_SHORT).show();
                } else {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The subject is a fixed string; only EXTRA_TEXT carries the field's content.
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, edMainText.getText().toString());
                    startActivity(Intent.createChooser(sendIntent, "Share using"));

                }


            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(edMainText.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "There is no text for save", Toast.LENGTH_SHORT).show();

                }else {

                    // Each press passes the whole current text to InsertHistory, with no check
                    // against earlier saves.
                    dbHelper.InsertHistory(edMainText.getText().toString());
                    Toast.makeText(getActivity(), "Text Saved Successfully.",
                            Toast.LENGTH_SHORT).show();

                }
            }
        });
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edMainText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "There is no text for copy", Toast.LENGTH_SHORT).show();
                } else {
                    ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The first argument is the clip's label, not the copied text.
                    ClipData clipData = ClipData.newPlainText("Text Copied Successfully",edMainText.getText().toString());
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(getActivity(), "Text Copied Successfully", Toast.LENGTH_SHORT).show();

                }
            }
        });

        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent historyIntent = new Intent(getActivity(), HistoryActivity.class);
                startActivity(historyIntent);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // onCreateView opens a new one each time the view is made
        dbHelper.close();
        super.onDestroyView();
    }

    private void promptSpeechInput() {
        // The network is checked first. When no recognizer app is installed, the click does
        // nothing and shows no message, unlike the offline case.
        if (isOnline()) {
            if (isSpeechRecognitionActivityPresented(getActivity())) {
                {
                    // lang fills both the language and the preference extras. The only-preference
                    // flag asks the recognizer to return results for that language alone.
                    lang = "lo";
                    recogniserIntent = new Intent();
                    recogniserIntent.setAction(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    recogniserIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    recogniserIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
                    recogniserIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, lang);
                    recogniserIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
                    // The silence lengths, 5000 ms and 10000 ms, are passed as Long values, the
                    // type these extras take.
                    recogniserIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, Long.valueOf(5000L));
                    recogniserIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, Long.valueOf(10000L));
                    // 113 must match the case in onActivityResult; with any other code, the
                    // recognized text is dropped.
                    startActivityForResult(recogniserIntent, 113);

                }
            }
        } else {
            Toast.makeText(getActivity(), "sorry you dont't have internet connection..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 113: {
                // A cancelled recognition or missing data leaves the field unchanged. Only the
                // first entry of EXTRA_RESULTS, the best match, is used, so that list must not be
                // empty.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    if (edMainText.getText().toString().equalsIgnoreCase("")) {
                        ArrayList<String> result = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        String text = result.get(0);
                        edMainText.setText(text);
                        edMainText.setSelection(edMainText.getText().length());

                    } else {
                        // Appends with one space: a field holding "hello" and a result "world"
                        // becomes "hello world", and the cursor moves to index 11, the end.
                        ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        String text = result.get(0);
                        edMainText.append(" " + text);
                        edMainText.setSelection(edMainText.getText().length());

                    }
                    break;
                }

            }

        }
    }
    /**
     * Counts the activities that answer ACTION_RECOGNIZE_SPEECH. Zero, or any exception from the
     * package manager, gives false.
     */
    private static boolean isSpeechRecognitionActivityPresented(Activity activity) {
        try {
            int activities = activity.getPackageManager().queryIntentActivities(new Intent(
                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size();
            return activities != 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Returns true only when the active network is of Wi-Fi or mobile type and connected. No
     * active network gives false, and other types such as Ethernet give false even when connected.
     */
    protected boolean isOnline() {
        boolean hasWifi = false;
        boolean hasMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {

                if (info.isConnected()) {
                    hasWifi = true;

                }
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                if (info.isConnected()) {
                    hasMobile = true;

                }

            }

        }

        if (hasWifi || hasMobile) {

            return true;
        } else {
            return false;
        }
    }
}
