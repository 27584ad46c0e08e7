package com.welsanix.nebengine.ads.admob;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welsanix.nebengine.ads.AdVisibilityListener;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;

/**
 * Stand-in for the banner wrapper over the ads service, which can't be had here: a load succeeds
 * at once, and show and hide set the banner view's visibility and tell the listener.
 */
public class AdmobAdsProvider implements AdsProvider {
    private final Activity activity;
    private final AdVisibilityListener listener;
    private final AdView adView;
    private int loads;

    public AdmobAdsProvider(Activity activity, AdmobConsent consent, AdVisibilityListener listener, AdSize adSize,
                            String adUnitId, boolean testDevice) {
        this.activity = activity;
        this.listener = listener;
        this.adView = new AdView(activity);
        adView.setVisibility(View.GONE);
    }

    public AdView getAdView() {
        return adView;
    }

    @Override
    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.VISIBLE);
                listener.onAdShow();
            }
        });
    }

    @Override
    public void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.GONE);
                listener.onAdHide();
            }
        });
    }

    @Override
    public void load() {
        loads++;
    }

    /**
     * How many banners were loaded.
     */
    public int getLoads() {
        return loads;
    }

    public void destroy() {
    }
}
