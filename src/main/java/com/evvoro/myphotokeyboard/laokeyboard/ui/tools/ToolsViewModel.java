/*
 * Holds a fixed tools placeholder text in LiveData, set once in the constructor and exposed
 * read-only through getText for an observing screen.
 */
package com.evvoro.myphotokeyboard.laokeyboard.ui.tools;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ToolsViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ToolsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is tools fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
