// Stands in for Google Mobile Ads (play-services-ads), which is not served here: SDK start-up (nothing to start).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
