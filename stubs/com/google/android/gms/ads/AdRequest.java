// Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt): an ad request.
package com.google.android.gms.ads;

/**
 * Created with new here; the SDK's AdRequest has no public constructor and is built with
 * AdRequest.Builder.
 */
public class AdRequest {
}
