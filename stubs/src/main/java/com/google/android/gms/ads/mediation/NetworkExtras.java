// Stand-in for Google Mobile Ads' NetworkExtras: the type of extras added to an ad request.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
