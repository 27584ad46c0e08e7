package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's banner size (the SDK can't be had here): only the size the app asks
 * for.
 */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
