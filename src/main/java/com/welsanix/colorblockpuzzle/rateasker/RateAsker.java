/*
 * Decides when to show the rate prompt: at most once per session, only if saved preferences say it
 * was not already asked, and only after the player has solved at least 20 levels over all packs.
 */
package com.welsanix.colorblockpuzzle.rateasker;

import com.welsanix.colorblockpuzzle.application.Application;
import com.welsanix.colorblockpuzzle.level.LevelPack;
import com.welsanix.colorblockpuzzle.menu.AskForRateMenuState;

public class RateAsker {
    private final Application application;
    private boolean canAskInThisSession;

    public RateAsker(Application application) {
        this.application = application;

        this.canAskInThisSession = !application.getPreferencesManager().isRateAsked();
    }

    private boolean isPlayerReady() {
        return this.application.getProgressManager().getSolvedLevels(LevelPack.getLevelPacks()) >= 20;
    }

    private void askForRate() {
        // Cleared before the menu is pushed so later ask calls in this session return early.
        this.canAskInThisSession = false;
        this.application.getPreferencesManager().rememberRateAskedDate();
        this.application.pushState(new AskForRateMenuState(this.application));
    }

    public void ask() {
        if (!this.canAskInThisSession)
            return;

        if (!isPlayerReady())
            return;

        askForRate();
    }
}
