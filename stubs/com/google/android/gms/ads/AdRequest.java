// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads); not the real library.
// Only the members this app calls. No ad service is rebuilt, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
