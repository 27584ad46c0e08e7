/*
 * Implements the platform UI on Android through one activity. Question boxes are built as
 * AlertDialogs on the UI thread, a package counts as installed when the package manager can look
 * it up, and the store page is opened with a market URI intent. Each dialog button wraps an
 * optional ClickListener, so callers never hand Android listeners in directly.
 */
package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;

public class AndroidNativeUi implements NativeUi {
    private final Activity activity;
    private final LoadingTextViewDisplayer loadingTextViewDisplayer;
    private final AdmobConsent admobConsent;

    public AndroidNativeUi(Activity activity, LoadingTextViewDisplayer loadingTextViewDisplayer, AdmobConsent admobConsent) {
        this.activity = activity;
        this.loadingTextViewDisplayer = loadingTextViewDisplayer;
        this.admobConsent = admobConsent;
    }

    @Override
    public void showQuestionBox(final String title, final String message, final String yesText, final String noText,
                                final String neutralText, final ClickListener yesListener,
                                final ClickListener noListener, final ClickListener neutralListener) {
        // Dialogs must be built on Android's UI thread, so the work is posted there and this
        // method returns before the box appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message);
                // A button is added only for non-null text, so a box can carry any of the three
                // buttons, or none at all.
                if (yesText != null) {
                    builder.setPositiveButton(yesText, onClick(yesListener));
                }
                if (noText != null) {
                    builder.setNegativeButton(noText, onClick(noListener));
                }
                if (neutralText != null) {
                    builder.setNeutralButton(neutralText, onClick(neutralListener));
                }
                builder.show();
            }
        });
    }

    private DialogInterface.OnClickListener onClick(final ClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null listener still gives a working button: pressing it runs nothing and the
                // dialog just closes.
                if (listener != null) {
                    listener.onClick();
                }
            }
        };
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        try {
            // Flags 0 asks for no extra package data, because only whether the lookup throws
            // matters.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is how the package manager reports that no such package is
            // installed.
            return false;
        }
    }

    @Override
    public void openGooglePlay(String packageName) {
        // The market scheme lets the store app open the details page; startActivity throws
        // ActivityNotFoundException when nothing on the device handles the intent.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
