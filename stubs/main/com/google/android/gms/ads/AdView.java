package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view (the SDK can't be had here): a plain, empty view.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
