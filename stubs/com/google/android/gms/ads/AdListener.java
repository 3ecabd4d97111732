// Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt): ad event callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
