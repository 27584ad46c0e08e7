package com.welsanix.nebengine.gs;

import android.app.Activity;

/**
 * Stand-in for the sign-in game service, which can't be had here: it does nothing.
 */
public class AndroidGameService {
    public AndroidGameService(Activity activity) {
    }
}
