/*
 * Android activity that hosts the libGDX game inside a full-screen RelativeLayout with the game
 * view, a bottom banner ad over a black strip, the consent object's revoker button and a loading
 * text view. onCreate builds these in a fixed order: consent before the ad providers that take it,
 * and the loading displayer before addGameView hands it to the native UI. As AdVisibilityListener
 * it grows the black strip to banner height when an ad shows and collapses it when hidden.
 */
package com.welsanix.tetrablock.application;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welsanix.colorblockpuzzle.application.Application;
import com.welsanix.nebengine.ads.AdVisibilityListener;
import com.welsanix.nebengine.ads.admob.AdmobAdsProvider;
import com.welsanix.nebengine.ads.admob.AdmobInterstitialAdsProvider;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.gs.AndroidGameService;
import com.welsanix.nebengine.nativeui.AndroidNativeUi;
import com.welsanix.nebengine.nativeui.LoadingTextViewDisplayer;

public class AndroidApplication extends com.badlogic.gdx.backends.android.AndroidApplication implements AdVisibilityListener {
    private View gameView;

    private View adsBackgroundView;
    private AdView adsView;

    private AdmobConsent admobConsent;
    private AdmobAdsProvider ads;
    private AdmobInterstitialAdsProvider interstitialAds;

    private AndroidGameService gameService;

    private LoadingTextViewDisplayer loadingTextViewDisplayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.admobConsent = new AdmobConsent(this, "pub-0000000000000000");

        // Must run before any content is added, since Android rejects window features requested
        // after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        this.gameService = new AndroidGameService(this);
        this.ads = new AdmobAdsProvider(
                this, this.admobConsent,this, AdSize.SMART_BANNER, "ca-app-pub-0000000000000000/0000000000",
                true);
        // Takes the banner provider, so it has to be built after it.
        this.interstitialAds = new AdmobInterstitialAdsProvider(
                this, this.admobConsent, "ca-app-pub-0000000000000000/1111111111", ads);

        // The loading displayer is built on this layout before any child view is added.
        RelativeLayout layout = createLayout();
        loadingTextViewDisplayer = new LoadingTextViewDisplayer(layout, this);

        // Children are added in drawing order: the game view at the bottom, then the black strip,
        // then the banner above it.
        addGameView(layout);
        addAdsBackgroundView(layout);
        addAdsView(layout);
        admobConsent.addRevokerButton(layout, Color.argb(255, 180, 180, 180));

        // Added last so the loading text sits above the game and the ads.
        loadingTextViewDisplayer.addView();

        setContentView(layout);

        admobConsent.update();
    }

    private RelativeLayout createLayout() {
        RelativeLayout layout = new RelativeLayout(this);
        // Requests full screen for the window and clears the flag that would force it out of full
        // screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        return layout;
    }

    private void addGameView(RelativeLayout layout) {
        AndroidNativeUi androidNativeUi = new AndroidNativeUi(
                this, loadingTextViewDisplayer, admobConsent);
        BaseApplication application = new Application(
                androidNativeUi, ads, interstitialAds);

        application.setApplication(this);
        application.getAdsManager().setRefreshRate(60.0f);

        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();

        // Asks for 4 samples of multisample anti-aliasing on the GL surface.
        configuration.numSamples = 4;

        gameView = initializeForView(application, configuration);

        layout.addView(gameView);
    }

    private void addAdsBackgroundView(RelativeLayout layout) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        adsBackgroundView = new View(this);

        // Starts at zero height so no strip shows until onAdShow; the full width covers the sides
        // that a narrower banner leaves open.
        params.height = 0;

        layout.addView(adsBackgroundView, params);
        adsBackgroundView.setBackgroundColor(Color.BLACK);
    }

    private void addAdsView(RelativeLayout layout) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        adsView = ads.getAdView();
        layout.addView(adsView, params);
        // A transparent banner background lets the black strip show behind the ad.
        ads.getAdView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * These lifecycle overrides only forward to the libGDX base activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the banner provider after the base activity has shut down.
        ads.destroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAdShow() {
        // Changes the same params object given in addAdsBackgroundView; requestLayout then applies
        // the new height, which is the smart banner's pixel height for this screen.
        ViewGroup.LayoutParams layoutParams = adsBackgroundView.getLayoutParams();
        layoutParams.height = AdSize.SMART_BANNER.getHeightInPixels(this);
        adsBackgroundView.requestLayout();
    }

    @Override
    public void onAdHide() {
        ViewGroup.LayoutParams layoutParams = adsBackgroundView.getLayoutParams();
        // Collapses the strip back to zero height, as at startup.
        layoutParams.height = 0;
        adsBackgroundView.requestLayout();
    }
}
