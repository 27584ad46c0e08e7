/*
 * Top-level game application that builds the shared services (preferences, progress, rating
 * prompt, assets, sounds, interstitial ads, installer) and hands them to states through getters.
 * The constructor builds only what needs the ad provider. create() builds the rest in dependency
 * order, sets up ads and pushes the main menu. Each frame checks for a finished interstitial,
 * renders the active state, then calls the sound player.
 */
package com.welsanix.colorblockpuzzle.application;

import com.welsanix.colorblockpuzzle.assets.AssetManager;
import com.welsanix.colorblockpuzzle.game.soundsplayer.SoundsPlayer;
import com.welsanix.colorblockpuzzle.installer.Installer;
import com.welsanix.colorblockpuzzle.menu.MainMenuState;
import com.welsanix.colorblockpuzzle.preferences.PreferencesManager;
import com.welsanix.colorblockpuzzle.progress.ProgressManager;
import com.welsanix.colorblockpuzzle.rateasker.RateAsker;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.nativeui.NativeUi;

public class Application extends BaseApplication {
    private PreferencesManager preferencesManager;
    private ProgressManager progressManager;
    private SoundsPlayer soundsPlayer;
    private AssetManager assetManager;
    private final InterstitialDisplayer interstitialDisplayer;
    private RateAsker rateAsker;
    private final Installer installer;

    public Application(NativeUi nativeUi, AdsProvider adsProvider, InterstitialAdsProvider interstitialAdsProvider) {
        super(nativeUi, adsProvider);
        // Built before create() runs, but init() and prepareInterstitial() are deferred to
        // create() because both read getPreferencesManager(), which stays null until then.
        interstitialDisplayer = new InterstitialDisplayer(this, interstitialAdsProvider);
        installer = new Installer(this);
    }

    @Override
    public void create() {
        super.create();
        preferencesManager = new PreferencesManager();
        progressManager = new ProgressManager();
        rateAsker = new RateAsker(this);
        getAdsManager().update(0);
        // Must follow the preferences manager: init() clears a leftover displayed flag and may
        // block interstitials for the whole session.
        interstitialDisplayer.init();
        interstitialDisplayer.prepareInterstitial();
        preferencesManager.rememberFirstRunDate();
        preferencesManager.increaseTimesRun();
        // This check runs after the interstitial was prepared; prepareInterstitial already returns
        // early by itself when ads are blocked.
        if (preferencesManager.getAdsBlocked()) {
            getAdsManager().disableAds();
        }
        getAdsManager().show();
        assetManager = new AssetManager();
        assetManager.init();
        // SoundsPlayer takes the asset manager, so it is built after the assets are initialized.
        soundsPlayer = new SoundsPlayer(assetManager);
        pushState(new MainMenuState(this));
        installer.check();
    }

    @Override
    public void dispose() {
        super.dispose();
        assetManager.clear();
    }

    public PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    public ProgressManager getProgressManager() {
        return progressManager;
    }

    public RateAsker getRateAsker() {
        return rateAsker;
    }

    public SoundsPlayer getSoundsPlayer() {
        return soundsPlayer;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public InterstitialDisplayer getInterstitialDisplayer() {
        return interstitialDisplayer;
    }

    @Override
    public void resume() {
        super.resume();
        // After returning to the app, blocks until pending assets are loaded and reapplies linear
        // texture filters.
        assetManager.finishLoading();
    }

    @Override
    public void render() {
        // Runs before the state renders, so a closed or timed-out interstitial unfreezes the state
        // in the same frame.
        interstitialDisplayer.handleDisplaying();
        super.render();
        soundsPlayer.play();
    }

    public Installer getInstaller() {
        return installer;
    }
}
