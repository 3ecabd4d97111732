/*
 * Reads a word file off the main thread. Then, on the main thread, it records the words in
 * DictionaryLoad.backedUp and appends the ones that DictionaryLoad.words does not already hold.
 */
package com.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

/**
 * Adds the backed-up words of a language (file, one a line) to DictionaryLoad.words.
 */
public class AppendDictionary extends AsyncTask<File, Void, ArrayList<String>> {

    public AppendDictionary(Context context) {
    }

    @Override
    protected ArrayList<String> doInBackground(File... files) {
        return DictionaryLoad.readWords(files[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        // backedUp keeps these words so that a DictionaryLoad still running can re-add them after
        // it replaces words.
        DictionaryLoad.backedUp.addAll(result);
        DictionaryLoad.addNew(result);
    }
}
