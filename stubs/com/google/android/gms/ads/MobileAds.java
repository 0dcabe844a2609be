// Stand-in for the ad service's SDK (an ad service is not rebuilt here): it never serves an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty here, unlike the SDK's initialization.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
