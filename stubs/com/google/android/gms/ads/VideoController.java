// Stand-in for the ad service's SDK (an ad service is not rebuilt here): it never serves an ad.
package com.google.android.gms.ads;

public class VideoController {
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }

    /**
     * Callbacks are dropped, so onVideoEnd is never called; the real SDK keeps them for an ad's
     * video.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        // Always false, unlike the real SDK, which reports whether the loaded ad has video.
        return false;
    }
}
