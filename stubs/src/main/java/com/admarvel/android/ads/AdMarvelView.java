// Stand-in for the AdMarvel banner view: a plain empty view; ad requests load nothing.
package com.admarvel.android.ads;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Map;

public class AdMarvelView extends LinearLayout {
    public AdMarvelView(Context context) {
        super(context);
    }

    public void requestNewAd(Map<String, ?> targetParams, String partnerId, String siteId, Context context) {
    }
}
