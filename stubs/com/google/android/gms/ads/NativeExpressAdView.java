// Stand-in for com.google.android.gms.ads.NativeExpressAdView (Google Mobile Ads); not the real
// library. An empty container usable in layouts; no ad service is rebuilt, so loadAd does nothing,
// no callback fires and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
