// Stand-in for the ad service's SDK (an ad service is not rebuilt here): it never serves an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Always false, unlike the SDK after an ad loads.
        return false;
    }

    public void show() {
    }
}
