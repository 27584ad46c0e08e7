package com.welsanix.nebengine.ads;

/**
 * Hears the banner being shown or hidden.
 */
public interface AdVisibilityListener {
    void onAdShow();

    void onAdHide();
}
