/*
 * Controls full-screen interstitial ads at application level. prepareInterstitial requests one
 * load per shown ad, and only when ads are not blocked and over three minutes have passed since
 * the last display. showInterstitial shows a loaded ad, freezes the active state and persists a
 * displayed flag. handleDisplaying, called every frame, unfreezes and clears the flag once the ad
 * is dismissed or five seconds pass. If the flag is still set at startup, the previous run never
 * reached that point, so interstitials stay off for this session.
 */
package com.welsanix.colorblockpuzzle.application;

import com.badlogic.gdx.Gdx;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;

public class InterstitialDisplayer {
    private final Application application;
    private final InterstitialAdsProvider interstitialAdsProvider;
    /**
     * True from the moment a load is requested until an ad is shown; while true,
     * prepareInterstitial does not load again.
     */
    private boolean canShowInterstitial;
    /**
     * Epoch seconds of the last show; 0 means none shown yet in this process.
     */
    private long lastInterstitialDisplayedTime;
    private boolean interstitialDisplayed;
    /**
     * Seconds left before a shown ad is treated as closed even if no dismissal is reported.
     */
    private float interstitialTimeout;
    private boolean blockedInThisSession;

    public InterstitialDisplayer(Application application, InterstitialAdsProvider interstitialAdsProvider) {
        this.application = application;
        this.interstitialAdsProvider = interstitialAdsProvider;
        canShowInterstitial = false;
        lastInterstitialDisplayedTime = 0;
        blockedInThisSession = false;
    }

    public void init() {
        checkIfInterstitialDestroyedActivity();
    }

    public void prepareInterstitial() {
        if (blockedInThisSession) {
            return;
        }
        if (canShowInterstitial) {
            return;
        }
        if (!canPrepareNextInterstitial()) {
            return;
        }
        canShowInterstitial = true;
        interstitialAdsProvider.load();
    }

    private void checkIfInterstitialDestroyedActivity() {
        if (!application.getPreferencesManager().getInterstitialDisplayed()) {
            return;
        }
        application.getPreferencesManager().setInterstitialDisplayed(false);
        blockedInThisSession = true; //block interstitial in this session for sure.
    }

    public boolean canShowInterstitial() {
        return canShowInterstitial && interstitialAdsProvider.isLoaded();
    }

    public boolean showInterstitial() {
        if (!canShowInterstitial) {
            return false;
        }
        if (interstitialAdsProvider.isLoaded()) {
            interstitialAdsProvider.show();
            interstitialDisplayed = true;
            lastInterstitialDisplayedTime = System.currentTimeMillis() / 1000;
            interstitialTimeout = 5;
            application.freezeState();
            canShowInterstitial = false;
            application.getPreferencesManager().setInterstitialDisplayed(true);
            return true;
        }
        return false;
    }

    private boolean canPrepareNextInterstitial() {
        if (application.getPreferencesManager().getAdsBlocked()) {
            return false;
        }
        if (lastInterstitialDisplayedTime == 0) {
            return true;
        }
        // Example: shown at 1000 s, a new load is allowed only from 1181 s on, since the
        // difference must exceed 180.
        return System.currentTimeMillis() / 1000 - lastInterstitialDisplayedTime > 3 * 60;
    }

    public void handleDisplaying() {
        if (!interstitialDisplayed) {
            return;
        }
        // Delta time is in seconds, so the 5-second fallback counts real frame time.
        interstitialTimeout -= Gdx.graphics.getDeltaTime();
        if (interstitialAdsProvider.isDissmised() || interstitialTimeout < 0) {
            interstitialDisplayed = false;
            application.getAdsManager().showForced();
            application.unfreezeState();
            application.getPreferencesManager().setInterstitialDisplayed(false);
            application.interstitialClosed();
        }
    }
}
