// Stands in for Google Mobile Ads (play-services-ads), which is not served here: an ad request.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
