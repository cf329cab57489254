// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads); not the real library.
// No ad service is rebuilt: loadAd does nothing, isLoaded() stays false, show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
