/*
 * Holds a fixed gallery placeholder text in LiveData, set once in the constructor and exposed
 * read-only through getText for an observing screen.
 */
package com.evvoro.myphotokeyboard.laokeyboard.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public GalleryViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is gallery fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
