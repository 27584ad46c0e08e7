/*
 * No-argument callback; AndroidNativeUi runs it when a dialog button is pressed.
 */
package com.welsanix.nebengine.nativeui;

public interface ClickListener {
    void onClick();
}
