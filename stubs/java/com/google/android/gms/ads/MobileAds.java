/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry): called members only.
 * No ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
