package com.selronor.shaktimaan;

import android.app.Activity;
import android.graphics.Typeface;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Utils {

    /** Set by MainActivity; the list rows use them. */
    public static Typeface font;
    public static int screenWidth, screenHeight;

    /** Google's published test ad units. */
    public static String bannerIds = "ca-app-pub-3940256099942544/6300978111";
    public static String fullScreenIds = "ca-app-pub-3940256099942544/1033173712";

    /** Where VideoFragment fetches the JSON list of videos. */
    public static String contentUrl = "https://content-host.example/appjson/shaktiman.json";

    /** Loads an interstitial for the activity and shows it once it has loaded. */
    public static void showInterstitial(Activity activity)
    {
        final InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(fullScreenIds);
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                interstitial.show();
            }
        });
    }
}
