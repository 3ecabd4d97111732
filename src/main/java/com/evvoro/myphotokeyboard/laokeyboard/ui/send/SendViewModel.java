/*
 * Holds a fixed send placeholder text in LiveData, set once in the constructor and exposed
 * read-only through getText for an observing screen.
 */
package com.evvoro.myphotokeyboard.laokeyboard.ui.send;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SendViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public SendViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is send fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
