// Stand-in for the AdMob SDK (an ad service, not served here): every load fills with a test
// video, shown as a dialog.
package com.google.android.gms.ads.reward;

import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        listener.onRewardedVideoAdLoaded();
    }

    /**
     * Never grants a reward or reports closing, unlike AdMob's rewarded video.
     */
    public void show() {
        new AlertDialog.Builder(context).setMessage("Test rewarded video").show();
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
    }

    /** A test video has no playback to hold. */
    public void pause(Context context) {
    }

    /** Drops the listener, so no callback reaches the destroyed screen. */
    public void destroy(Context context) {
        listener = null;
    }
}
