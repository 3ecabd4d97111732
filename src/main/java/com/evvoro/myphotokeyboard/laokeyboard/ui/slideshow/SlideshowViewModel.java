/*
 * Holds a fixed slideshow placeholder text in LiveData, set once in the constructor and exposed
 * read-only through getText for an observing screen.
 */
package com.evvoro.myphotokeyboard.laokeyboard.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SlideshowViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public SlideshowViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is slideshow fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
