/*
 * Stand-in for the Google Mobile Ads SDK's interstitial, under the member names the app calls:
 * a() tells whether an ad is loaded and b() shows it. No ad ever loads, so a() stays false and b()
 * shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }

    public void setAdListener(AdListener listener) {
    }
}
