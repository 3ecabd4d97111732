/*
 * File reading happens in doInBackground, and every change to words and backedUp happens in the
 * main-thread callbacks, so both lists are only touched from one thread. onPreExecute empties
 * backedUp, and onPostExecute replaces words and then merges backedUp back in. readWords and
 * addNew are shared with AppendDictionary, so both tasks parse and merge in the same way.
 */
package com.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Loads a language's dictionary file (one word a line) into {@link #words}, the list the
 * keyboard's suggestions are taken from. Words that AppendDictionary added for the language are
 * kept, whichever of the two tasks finishes first.
 */
public class DictionaryLoad extends AsyncTask<File, Void, ArrayList<String>> {

    public static final ArrayList<String> words = new ArrayList<>();
    static final ArrayList<String> backedUp = new ArrayList<>();

    public DictionaryLoad(Context context) {
    }

    @Override
    protected void onPreExecute() {
        // Cleared when a new load starts, so words appended for an earlier language do not carry
        // over into this one.
        backedUp.clear();
    }

    @Override
    protected ArrayList<String> doInBackground(File... files) {
        return readWords(files[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        words.clear();
        words.addAll(result);
        // Re-adding backedUp covers an AppendDictionary that finished before this load; one that
        // finishes later adds its own words.
        addNew(backedUp);
    }

    /**
     * Appends each word of list that is not yet present, keeping the order; a repeat inside list
     * is skipped too. contains scans words linearly, so merging n words into m costs about n times
     * m comparisons.
     */
    static void addNew(ArrayList<String> list) {
        for (String word : list) {
            if (!words.contains(word)) words.add(word);
        }
    }

    static ArrayList<String> readWords(File file) {
        ArrayList<String> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Lines are trimmed and blank ones skipped, but repeated words in the file are
                // kept.
                if (!line.trim().isEmpty()) list.add(line.trim());
            }
        } catch (IOException e) {
            // On a read error, whatever was read up to that point is returned; a missing file
            // gives an empty list.
            e.printStackTrace();
        }
        return list;
    }
}
