/*
 * Drives the interstitial shown between levels, counting update calls rather than seconds. It asks
 * the app-level displayer to preload an ad after 60 updates, then every 600. show() starts a
 * 30-update fade-in of the panel and then shows the ad. If the ad fails to show, it acts as if the
 * ad closed, so the next level still starts.
 */
package com.welsanix.colorblockpuzzle.game;

import com.welsanix.colorblockpuzzle.game.actor.InterstitialPanel;
import com.welsanix.colorblockpuzzle.level.LevelPack;

public class IngameInterstitialDisplayer {
    private GameState gameState;
    private boolean show = false;
    private int showTimeout = 0;
    private int prepareTimeout = 60;
    private InterstitialPanel panel;

    public IngameInterstitialDisplayer(GameState gameState, InterstitialPanel panel) {
        this.gameState = gameState;
        this.panel = panel;
    }

    public void update() {
        if (show) {
            showTimeout--;
            if (showTimeout > 0) {
                // Example: at showTimeout 15 the panel alpha is 0.5; it reaches 1 on the update
                // where the count hits 0.
                panel.alpha = (30 - showTimeout) / 30f;
            }
            if (showTimeout == 0) {
                panel.alpha = 1;
                showInterstitial();
            }
        }
        prepareTimeout--;
        if (prepareTimeout == 0) {
            gameState.getApplication().getInterstitialDisplayer().prepareInterstitial();
            prepareTimeout = 600;
        }
    }

    public boolean show() {
        // No interstitial until at least 5 levels are solved across all packs.
        if (gameState.getApplication().getProgressManager().getSolvedLevels(LevelPack.getLevelPacks()) < 5) {
            return false;
        }
        if (gameState.getApplication().getInterstitialDisplayer().canShowInterstitial()) {
            showTimeout = 30;
            show = true;
            panel.show();
            return true;
        }
        return false;
    }

    private void showInterstitial() {
        show = false;
        if (!gameState.getApplication().getInterstitialDisplayer().showInterstitial()) {
            onInterstitialClosed();
        }
    }

    public void onInterstitialClosed() {
        panel.hide();
        gameState.afterInterstitialClosed();
    }
}
