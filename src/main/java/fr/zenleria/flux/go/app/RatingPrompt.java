package fr.zenleria.flux.go.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import fr.zenleria.flux.go.settings.AppPreferences;
import fr.zenleria.lite.R;

public final class RatingPrompt {

    /**
     * Counts app launches and displays a dialog that asks for a rating for the app
     * every tenth launch.
     * The dialog will not display if the user has already rated the app or has
     * chosen to never rate it; choosing "later" on the twentieth launch also stops it.
     *
     * @param context required for displaying the dialog
     */
    public static final void showRatingDialog(final Context context, final AppPreferences preferences) {
        // The incremented count is only stored once the dialog is dismissed or in the else branch
        // below.
        int launchCount = preferences.getAppLaunchCount() + 1;
        // Prompts on launches 10, 20, 30, and so on, until a rated flag is set.
        if (!preferences.isAppAlreadyRated() && launchCount % 10 == 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage(R.string.rating_app).setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialogInterface, int which) {
                    preferences.setAppAlreadyRated(true);
                    String packageName = context.getPackageName();
                    IntentHelper.instance.openPlayStore(context, packageName);
                    dialogInterface.dismiss();
                }
            }).setNegativeButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // At launch 20, "later" stops all future prompts. The dismiss listener stores
                    // the same count again.
                    preferences.setAppLaunchCount(launchCount);
                    if (launchCount == 20) {
                        preferences.setAppAlreadyRated(true);
                    }
                    dialogInterface.dismiss();
                }
            }).setNeutralButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialogInterface, int which) {
                    preferences.setAppAlreadyRated(true);
                    dialogInterface.dismiss();
                }
            }).create();
            // Dismiss fires after any button or a back press, so once the dialog is shown the
            // count always advances.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override // android.content.DialogInterface.OnDismissListener
                public final void onDismiss(DialogInterface dialogInterface) {
                    preferences.setAppLaunchCount(launchCount);
                }
            });
            alertDialog.show();
        } else if (!preferences.isAppAlreadyRated()) {
            preferences.setAppLaunchCount(launchCount);
        }
    }
}
