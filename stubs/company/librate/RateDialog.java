/*
 * Stand-in for the rate dialog library company.librate, which no registry here serves, with only
 * the members this app calls. show() asks the user to rate the app: "Rate" remembers it in the
 * app's SharedPreferences and opens the app's store page; "Not now" only closes the dialog.
 */
package company.librate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateDialog {

    private static final String RATED = "rated";

    private final Activity activity;
    private final SharedPreferences preferences;

    /** The String and the boolean the app passes are not used here. */
    public RateDialog(Activity activity, String unused, boolean unusedFlag) {
        this.activity = activity;
        preferences = activity.getSharedPreferences("librate", Context.MODE_PRIVATE);
    }

    public boolean isRate() {
        return preferences.getBoolean(RATED, false);
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(RATED, true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Not now", null)
                .show();
    }
}
