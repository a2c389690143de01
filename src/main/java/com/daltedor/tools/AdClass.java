/*
 * Wraps two ad networks behind static helpers: Google Publisher interstitials and banners, and
 * Facebook Audience Network banners and interstitials. Each interstitial lives in a static field
 * set by its load method. That field's listener requests a fresh ad after a close or a failure, so
 * the show methods only display an ad that has already loaded. Banner helpers instead build a new
 * view on every call, add it to a RelativeLayout found by id in the given Activity, and start its
 * request at once.
 */
package com.daltedor.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.daltedor.rakhiphotoframe.R;

public class AdClass {
    /**
     * Assigned only by loadGoogleInterstitial and null until then.
     */
    public static PublisherInterstitialAd interstitialAd;
    /**
     * Assigned only by loadFBInterstitial; showFbInterstitial checks it for null before use.
     */
    private static InterstitialAd interstitialAdFB;
    public static int adCount = 1;

    /****************google ad************/
    public static void loadGoogleInterstitial(Context mcontext){
        // Each call replaces the earlier interstitial and its listener with new ones.
        interstitialAd = new PublisherInterstitialAd(mcontext);
        interstitialAd.setAdUnitId(mcontext.getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void
            onAdFailedToLoad(int i)
            {
                super.onAdFailedToLoad(i);
                // Requests again right away, whatever the failure code.
                loadad();

            }

            @Override
            public void
            onAdClosed()
            {
                super.onAdClosed();
                // Asks for the next ad as soon as this one closes, so a later show call can find
                // one ready.
                loadad();
            }
        });

        loadad();

    }
    /**
     * Expects loadGoogleInterstitial to have run first; while no ad has finished loading, the call
     * does nothing.
     */
    public static void showGoogleInterstitial(){
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    private static void
    loadad()
    {


        // Shared by the first load and both listener callbacks; the request marks one listed
        // device and the emulator as test devices.
        interstitialAd.loadAd(new PublisherAdRequest.Builder().addTestDevice("0534704D4C6078918B044059EE7BAEA7").addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build());


    }
    /**
     * Builds a new full banner on each call, so calling it twice on one container adds two views;
     * rel_id must name a RelativeLayout in the Activity's current layout.
     */
    public static void showGoogleBanner(Activity mcontext,int rel_id){
        RelativeLayout advertise = mcontext.findViewById(rel_id);
        AdView adView = new AdView(mcontext);
        adView.setAdSize(AdSize.FULL_BANNER);
        adView.setAdUnitId(mcontext.getString(R.string.banner_ad_unit_id));
        advertise.addView(adView); // This will attach the adView to main view
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice("0534704D4C6078918B044059EE7BAEA7")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);
    }
    /**
     * Same steps as showGoogleBanner, but with a medium rectangle size and the same banner unit
     * id.
     */
    public static void showGoogleMediumBanner(Activity mcontext,int rel_id){
        RelativeLayout advertise = mcontext.findViewById(rel_id);
        AdView adView = new AdView(mcontext);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(mcontext.getString(R.string.banner_ad_unit_id));
        advertise.addView(adView); // This will attach the adView to main view
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice("0534704D4C6078918B044059EE7BAEA7")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);
    }
    /**************fb Ads************/

    public static void showFBBanner(Activity mcontext,int rel_id){
        // Unit id comes from the FBBANNER string resource, with a fixed 50-high banner size.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(mcontext, mcontext.getString(R.string.FBBANNER), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        RelativeLayout  adContainer = mcontext.findViewById(rel_id);
        // Every callback here only logs, so a failed banner is not requested again.
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(final Ad ad, final AdError error) {
                Log.e("ad","error"+ error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                Log.e("ad","onAdLoaded");

            }

            @Override
            public void onAdClicked(final Ad ad) {
                Log.e("ad","onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("ad","onLoggingImpression");
            }
        });
        adContainer.addView(adView);
        adView.loadAd();
    }
    public static void loadFBInterstitial(Context context)
    {
        // Replaces any Facebook interstitial already held in the static field.
        interstitialAdFB = new InterstitialAd(context,context.getString(R.string.FBINTERSTITIAL));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("ad","display");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("ad","dismiss");
                // Reloads after dismissal so the next showFbInterstitial call can find a fresh ad.
                interstitialAdFB.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("ad","error"+adError.getErrorMessage());
                // Retries after every error, as the Google interstitial does.
                interstitialAdFB.loadAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("ad","on loaded");

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAdFB.loadAd();
    }

    public static void showFbInterstitial(){
        // The null check lets this run before loadFBInterstitial, and then it does nothing, as it
        // also does while an ad is still loading.
        if(interstitialAdFB!=null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }

    }
}
