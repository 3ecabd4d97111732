package com.zalnevan;

import android.os.AsyncTask;

/**
 * Reports a click to the counter web service.
 */
public class Request_clickcounter extends AsyncTask<Void, Void, Void> {
    String clickName, packageName, type;

    public Request_clickcounter(String clickName, String packageName, String type) {
        this.clickName = clickName;
        this.packageName = packageName;
        this.type = type;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }
}
