/*
 * A thin layer over libGDX Preferences. Every setter and counter writes its key and flushes at
 * once, and getters fall back to a default for a missing key. Dates come from
 * System.currentTimeMillis. Whether the rating was asked is the presence of its date key, and the
 * hint refill age is counted in whole hours from a stored date.
 */
package com.welsanix.colorblockpuzzle.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Settings and counters kept in the "preferences" file. Every change is flushed at once; dates are
 * stored in milliseconds.
 */
public class PreferencesManager {
    /**
     * 60 * 60 * 1000 = 3,600,000 milliseconds.
     */
    private static final long HOUR = 60 * 60 * 1000;
    private final Preferences preferences;

    public PreferencesManager() {
        preferences = Gdx.app.getPreferences("preferences");
    }

    public void rememberFirstRunDate() {
        // Only the first call stores a date; later calls leave it unchanged.
        if (!preferences.contains("firstRunDate")) {
            preferences.putLong("firstRunDate", System.currentTimeMillis());
            preferences.flush();
        }
    }

    public void increaseTimesRun() {
        increase("timesRun");
    }

    public boolean getAdsBlocked() {
        return preferences.getBoolean("adsBlocked", false);
    }

    public boolean getInterstitialDisplayed() {
        return preferences.getBoolean("interstitialDisplayed", false);
    }

    public void setInterstitialDisplayed(boolean interstitialDisplayed) {
        preferences.putBoolean("interstitialDisplayed", interstitialDisplayed);
        preferences.flush();
    }

    /**
     * -1 when never stored.
     */
    public int getAvailableHints() {
        // The -1 default lets callers tell a value that was never set from a stored 0.
        return preferences.getInteger("availableHints", -1);
    }

    public void setAvailableHints(int availableHints) {
        preferences.putInteger("availableHints", availableHints);
        preferences.flush();
    }

    public void rememberHintRefillDate() {
        rememberDate("hintRefillDate");
    }

    /**
     * Whole hours since the hint refill date; 0 when there is none.
     */
    public int getHoursFromHintRefillDate() {
        if (!preferences.contains("hintRefillDate")) {
            return 0;
        }
        // The (int) cast truncates toward zero, so 2.9 hours since the refill date gives 2.
        return (int) ((System.currentTimeMillis() - preferences.getLong("hintRefillDate")) / HOUR);
    }

    public void increaseTotalUsedHints() {
        increase("totalUsedHints");
    }

    public boolean isInstallerLinkyDotsAsked() {
        return preferences.getBoolean("installerLinkyDotsAsked", false);
    }

    public void rememberInstallerLinkyDotsAsked() {
        // There is no flush here; rememberDate flushes the flag and the date together.
        preferences.putBoolean("installerLinkyDotsAsked", true);
        rememberDate("installerLinkyDotsDate");
    }

    /**
     * Removes the date only; the asked flag stays.
     */
    public void forgetInstallerLinkyDotsDate() {
        preferences.remove("installerLinkyDotsDate");
        preferences.flush();
    }

    public boolean isRateAsked() {
        // The date key itself is the flag; no separate boolean is stored.
        return preferences.contains("rateAskedDate");
    }

    public void rememberRateAskedDate() {
        rememberDate("rateAskedDate");
    }

    private void rememberDate(String key) {
        preferences.putLong(key, System.currentTimeMillis());
        preferences.flush();
    }

    private void increase(String key) {
        // A missing key counts as 0, so the first increase stores 1.
        preferences.putInteger(key, preferences.getInteger(key, 0) + 1);
        preferences.flush();
    }
}
