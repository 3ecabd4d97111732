/*
 * Sends one click report as an HTTP GET on an AsyncTask worker thread, with the click name,
 * package name and type as query parameters. The response body is never read, and failures don't
 * reach the caller.
 */
package com.zalnevan;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
        try {
            // Each value is URL-encoded as UTF-8, so spaces or '&' in a name can't break the query
            // string.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://service.example/clickcounter?clickName="
                    + URLEncoder.encode(clickName, "UTF-8") + "&packageName=" + URLEncoder.encode(packageName, "UTF-8")
                    + "&type=" + URLEncoder.encode(type, "UTF-8")).openConnection();
            // Asking for the status code sends the request and waits for the reply. Only
            // IOException is caught.
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
