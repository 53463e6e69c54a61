// Stand-in for Google Mobile Ads' PublisherAdRequest: holds the network extras; nothing is sent.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.List;

public final class PublisherAdRequest {
    private final List<NetworkExtras> extras;

    private PublisherAdRequest(List<NetworkExtras> extras) {
        this.extras = extras;
    }

    public <T extends NetworkExtras> T getNetworkExtras(Class<T> type) {
        for (NetworkExtras e : extras) {
            if (type.isInstance(e)) return type.cast(e);
        }
        return null;
    }

    public static final class Builder {
        private final List<NetworkExtras> extras = new ArrayList<NetworkExtras>();

        public Builder addNetworkExtras(NetworkExtras networkExtras) {
            extras.add(networkExtras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(new ArrayList<NetworkExtras>(extras));
        }
    }
}
