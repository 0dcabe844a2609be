// Stand-in for the ad service's SDK (an ad service is not rebuilt here): an empty view that never serves an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {
    private final VideoController videoController = new VideoController();

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoOptions(VideoOptions videoOptions) {
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Empty: unlike the SDK, it loads nothing, so the listener never gets onAdLoaded.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
