// Stands in for Google Mobile Ads (play-services-ads), which is not served here: a banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The anchored adaptive banner: the given width in dp, the standard banner height of 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed at 50 here; the library picks the height from the device's screen.
        return new AdSize(width, 50);
    }
}
