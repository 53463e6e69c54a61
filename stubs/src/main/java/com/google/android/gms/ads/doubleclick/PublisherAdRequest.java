// Stand-in for Google Mobile Ads' PublisherAdRequest: built with the network extras; nothing is sent.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.NetworkExtras;

public final class PublisherAdRequest {
    public static final class Builder {
        public Builder addNetworkExtras(NetworkExtras networkExtras) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
