// Stand-in for Google Mobile Ads' AdMobExtras: the targeting values of an ad request; nothing is sent.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

public final class AdMobExtras implements NetworkExtras {
    public AdMobExtras(Bundle extras) {
    }
}
