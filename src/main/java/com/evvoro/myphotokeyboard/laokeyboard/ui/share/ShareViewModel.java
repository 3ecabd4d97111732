/*
 * Holds a fixed share placeholder text in LiveData, set once in the constructor and exposed
 * read-only through getText for an observing screen.
 */
package com.evvoro.myphotokeyboard.laokeyboard.ui.share;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ShareViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ShareViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is share fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
