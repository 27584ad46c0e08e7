package com.welsanix.nebengine.ads.admob.consent;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ads consent wrapper, whose service can't be had here: there is never a consent
 * form to show.
 */
public class AdmobConsent {
    public AdmobConsent(Activity activity, String publisherId) {
    }

    public void addRevokerButton(RelativeLayout layout, int color) {
    }

    public void update() {
    }
}
