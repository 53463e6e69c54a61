// Stand-in for Google Mobile Ads' AdSize: an ad view's size in dp; there are no ads to size here.
package com.google.android.gms.ads;

public final class AdSize {
    public AdSize(int width, int height) {
    }
}
