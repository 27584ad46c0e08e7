package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A centred "Loading..." text over the game, hidden until shown.
 */
public class LoadingTextViewDisplayer {
    private final RelativeLayout layout;
    private final TextView textView;

    public LoadingTextViewDisplayer(RelativeLayout layout, Activity activity) {
        this.layout = layout;
        textView = new TextView(activity);
        textView.setText("Loading...");
        textView.setVisibility(View.GONE);
    }

    /**
     * Adds the text to the layout; added last, it is drawn above the rest.
     */
    public void addView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(textView, params);
    }
}
