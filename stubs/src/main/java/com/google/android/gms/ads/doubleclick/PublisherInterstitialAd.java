// Stand-in for Google Mobile Ads' PublisherInterstitialAd: no ad service here, so every load
// reports "no fill" to the listener and show() has nothing to show.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public final class PublisherInterstitialAd {
    private AdListener adListener;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        PublisherAdView.postNoFill(() -> adListener);
    }

    public void show() {
    }
}
