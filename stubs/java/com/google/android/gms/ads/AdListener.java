/*
 * Stand-in for the Google Mobile Ads SDK's ad listener, under the member name the app calls:
 * a() runs when an ad closes.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }
}
