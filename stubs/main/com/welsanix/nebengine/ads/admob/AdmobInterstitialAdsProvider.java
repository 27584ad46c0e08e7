package com.welsanix.nebengine.ads.admob;

import android.app.Activity;

import com.welsanix.nebengine.ads.InterstitialAdsProvider;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;

/**
 * Stand-in for the full-screen ad wrapper over the ads service, which can't be had here: a load
 * succeeds at once, and a shown ad hides the banner and counts as dismissed at once.
 */
public class AdmobInterstitialAdsProvider implements InterstitialAdsProvider {
    private final AdmobAdsProvider bannerAds;
    private boolean loaded;
    private boolean dismissed;

    public AdmobInterstitialAdsProvider(Activity activity, AdmobConsent consent, String adUnitId,
                                        AdmobAdsProvider bannerAds) {
        this.bannerAds = bannerAds;
    }

    @Override
    public void load() {
        loaded = true;
        dismissed = false;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void show() {
        bannerAds.hide();
        loaded = false;
        dismissed = true;
    }

    @Override
    public boolean isDissmised() {
        return dismissed;
    }
}
