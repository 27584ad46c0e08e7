package com.welsanix.nebengine.nativeui;

/**
 * The platform's own UI, outside the game view.
 */
public interface NativeUi {
    /**
     * A null text leaves its button out; a null listener only closes the box.
     */
    void showQuestionBox(String title, String message, String yesText, String noText, String neutralText,
                         ClickListener yesListener, ClickListener noListener, ClickListener neutralListener);

    boolean isPackageInstalled(String packageName);

    void openGooglePlay(String packageName);
}
