// Stand-in for the Google Mobile Ads interstitial (an ad service, not rebuilt): it loads once a unit
// id is set, fails (code 1) for an id not in the ca-app-pub- form, and show opens and closes it.
// Callbacks are posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private boolean loaded;
    private AdListener listener = new AdListener() {};

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (!TextUtils.isEmpty(adUnitId)) {
            handler.post(() -> {
                loaded = adUnitId.startsWith("ca-app-pub-");
                if (loaded) listener.onAdLoaded(); else listener.onAdFailedToLoad(1);
            });
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        handler.post(() -> listener.onAdOpened());
        handler.post(() -> listener.onAdClosed());
    }
}
