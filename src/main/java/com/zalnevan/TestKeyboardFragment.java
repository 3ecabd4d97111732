package com.zalnevan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.evvoro.myphotokeyboard.laokeyboard.MyUtils.Helper;
import com.evvoro.myphotokeyboard.laokeyboard.R;

/**
 * Shows a text field with the soft keyboard already raised so the input method can be tried.
 */
public class TestKeyboardFragment extends Fragment {

    ConstraintLayout testkeyboardbg,header;
    EditText editText;
    InputMethodManager keyboard;

    Context cn = getActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_testkeybaord, container, false);

        keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        header = (ConstraintLayout) view.findViewById(R.id.header);
        testkeyboardbg = (ConstraintLayout) view.findViewById(R.id.testkeyboardbg);
        editText = (EditText) view.findViewById(R.id.editText);

        Helper.setSize(header, 1080, 150, true);
        Helper.setSize(testkeyboardbg, 1032, 416, true);
        Helper.setMargin(testkeyboardbg, 0, 40, 0, 0);


        // The field must hold focus before showSoftInput, because the request targets the focused
        // view, and be in its window, so the request waits until the view is attached.
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                keyboard.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        });


        return view;
    }
}
