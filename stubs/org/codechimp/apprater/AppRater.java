/*
 * Stand-in for the AppRater library, which no registry reached here serves: a small replacement
 * written from its one caller, MainActivity.onCreate. It counts the app's launches in its own
 * preferences and, on the LAUNCHES_UNTIL_PROMPT-th launch, asks once whether to rate the app;
 * "Rate" opens this package's store page, "Later" just closes the dialog.
 */
package org.codechimp.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {
    private static final String PREFERENCES = "apprater";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        int launchCount = preferences.getInt(LAUNCH_COUNT, 0) + 1;
        preferences.edit().putInt(LAUNCH_COUNT, launchCount).apply();
        if (launchCount != LAUNCHES_UNTIL_PROMPT) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("Enjoying the app? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
