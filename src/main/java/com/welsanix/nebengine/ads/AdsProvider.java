package com.welsanix.nebengine.ads;

/**
 * A banner ad.
 */
public interface AdsProvider {
    void show();

    void hide();

    void load();
}
