package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Replacement for the rate-me library, which no registry here serves: a dialog that asks the user
 * to rate the app in its store, and optionally to share it or to send feedback by e-mail.
 */
public class RateMeDialog extends DialogFragment {

    private static final String PACKAGE = "package";
    private static final String APP_NAME = "appName";
    private static final String EMAIL = "email";
    private static final String SHARE = "share";
    private static final String ICON = "icon";

    public static class Builder {

        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString(PACKAGE, packageName);
            args.putString(APP_NAME, appName);
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString(EMAIL, email);
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            args.putBoolean(SHARE, show);
            return this;
        }

        public Builder showAppIcon(int icon) {
            args.putInt(ICON, icon);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String appName = args.getString(APP_NAME);
        final String storePage = "details?id=" + args.getString(PACKAGE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("Rate " + appName)
                .setMessage("Enjoying " + appName + "? Please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RateMeDialogTimer.setRated(getActivity());
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + storePage)));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/" + storePage)));
                        }
                    }
                });
        if (args.getInt(ICON) != 0) {
            builder.setIcon(args.getInt(ICON));
        }
        if (args.getBoolean(SHARE)) {
            builder.setNeutralButton("Share", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, appName + ": https://play.google.com/store/apps/" + storePage);
                    startActivity(Intent.createChooser(share, "Share " + appName));
                }
            });
        }
        final String email = args.getString(EMAIL);
        if (email != null) {
            builder.setNegativeButton("Feedback", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                            .putExtra(Intent.EXTRA_SUBJECT, appName + " feedback"));
                }
            });
        }
        return builder.create();
    }
}
