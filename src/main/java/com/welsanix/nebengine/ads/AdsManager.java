package com.welsanix.nebengine.ads;

/**
 * Loads the banner on the first update and again every refresh rate seconds, and shows or hides
 * it. Once ads are disabled nothing is loaded or shown any more.
 */
public class AdsManager {
    private final AdsProvider adsProvider;
    private float refreshRate;
    private float timeToRefresh;
    private boolean loaded;
    private boolean shown;
    private boolean disabled;

    public AdsManager(AdsProvider adsProvider) {
        this.adsProvider = adsProvider;
    }

    public void setRefreshRate(float refreshRate) {
        this.refreshRate = refreshRate;
    }

    public void update(float delta) {
        if (disabled) {
            return;
        }
        timeToRefresh -= delta;
        if (!loaded || timeToRefresh <= 0) {
            loaded = true;
            timeToRefresh = refreshRate;
            adsProvider.load();
        }
    }

    public void show() {
        if (shown) {
            return;
        }
        showForced();
    }

    /**
     * Shows the banner even when it counts as shown, for when something else hid it.
     */
    public void showForced() {
        if (disabled) {
            return;
        }
        shown = true;
        adsProvider.show();
    }

    public void hide() {
        shown = false;
        adsProvider.hide();
    }

    public void disableAds() {
        hide();
        disabled = true;
    }
}
