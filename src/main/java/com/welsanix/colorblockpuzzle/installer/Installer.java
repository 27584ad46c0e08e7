/*
 * Decides whether the player should be offered another game. It reads whether that game is
 * installed from the native UI and stores the "already asked" and "ask later" choices through the
 * preferences manager. InstallerState calls back here when the offer is shown or postponed.
 */
package com.welsanix.colorblockpuzzle.installer;

import com.welsanix.colorblockpuzzle.application.Application;

public class Installer {
    private final Application app;
    private Game gameToInstall;
    private boolean askForInstall;
	private boolean askedBetweenLevelsInThisSession;

	public enum Game {
		LinkyDots
	}

	public Installer(Application app) {
		this.app = app;
	}

	public boolean isLinkyDotsInstalled() {
		return app.getNativeUi().isPackageInstalled("com.welsanix.linkydots");
	}

	/**
	 * The flag is cleared first. If the game is already installed and was never asked about, it is
	 * recorded as asked so it is not offered later.
	 */
	public void check() {
		askForInstall = false;

		if (isLinkyDotsInstalled() && !app.getPreferencesManager().isInstallerLinkyDotsAsked()) {
			askedForInstall(Game.LinkyDots);
		}
	}

	public void askedForInstall() {
		askedForInstall(gameToInstall);
	}

	public void askedForInstall(Game game) {
		askForInstall = false;
		if (game == Game.LinkyDots) {
			app.getPreferencesManager().rememberInstallerLinkyDotsAsked();
		}
	}

	public boolean shouldAskForInstall() {
		return askForInstall;
	}

	public Game getGameToInstall() {
		return gameToInstall;
	}

	public void askLater(Game game) {
		if (game == Game.LinkyDots) {
			app.getPreferencesManager().forgetInstallerLinkyDotsDate();
		}
	}

	/**
	 * The button shows only while the game is missing and the player has not yet been asked.
	 */
	public boolean canShowButtonLinkyDots() {
		return !isLinkyDotsInstalled() && !app.getPreferencesManager().isInstallerLinkyDotsAsked();
	}

	public void setAskedBetweenLevelsInThisSession(boolean askedBetweenLevelsInThisSession) {
		this.askedBetweenLevelsInThisSession = askedBetweenLevelsInThisSession;
	}

	public boolean isAskedBetweenLevelsInThisSession() {
		return askedBetweenLevelsInThisSession;
	}
}
