package com.welsanix.nebengine.ads;

/**
 * A full-screen ad: loaded first, then shown once.
 */
public interface InterstitialAdsProvider {
    void load();

    boolean isLoaded();

    void show();

    boolean isDissmised();
}
