// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads); not the real library.
// Since no ad ever loads, none of these callbacks is ever invoked.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
