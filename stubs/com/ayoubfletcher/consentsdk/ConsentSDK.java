// Stand-in for the ConsentSDK ad-consent library (an ad service is not rebuilt): hands out a plain
// ad request.
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    public static AdRequest getAdRequest(Context context) {
        // Ignores the context and consent state here, unlike ConsentSDK, whose request can carry a
        // non-personalized-ads extra.
        return new AdRequest();
    }
}
