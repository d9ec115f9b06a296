package fr.zenleria.flux.go.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import fr.zenleria.flux.go.core.rest.exception.MobileDataNotAuthorizedException;
import fr.zenleria.flux.go.core.rest.exception.NoContentException;
import fr.zenleria.lite.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Provides a user friendly error messages and possibility to call a
 * failure callback if need be.
 */
public final class ErrorDialogHelper {

    public static final ErrorDialogHelper INSTANCE = new ErrorDialogHelper();

    private ErrorDialogHelper() {
    }

    /**
     * Specific types are checked before the fallback. The fallback may return null if the
     * throwable has no message.
     */
    private final String getErrorMessage(Context context, Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {
            return context.getString(R.string.rest_error_timeout);
        } else if (throwable instanceof UnknownHostException) {
            return context.getString(R.string.rest_error_unknownHost);
        } else if (throwable instanceof MobileDataNotAuthorizedException) {
            return context.getString(R.string.rest_error_noMobileData);
        } else if ((throwable instanceof NoContentException)) {
            // These two types show their class name as the message, not a translated string.
            return "NoContentException";
        } else if ((throwable instanceof IllegalStateException)) {
            return "IllegalStateException";
        } else {
            return throwable.getLocalizedMessage();
        }
    }

    /**
     * Displays an error dialog.
     * @param context the current application context
     * @param throwable after parsing the throwable's type and message a user friendly error message will be displayed
     * @param onOk optional callback called when user taps on Ok
     */
    public void showErrorDialog(Context context, Throwable throwable, Function0<Unit> onOk) {
        // With no callback the OK button still closes the dialog; it just runs no code.
        DialogInterface.OnClickListener optionalListener = null;
        if (onOk != null) {
            optionalListener = new OkClickListener(onOk);
        }

        // The dialog is not cancelable, so back or an outside tap cannot close it; only OK
        // dismisses it and reaches onOk.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(getErrorMessage(context, throwable))
                .setPositiveButton(android.R.string.ok, optionalListener)
                .create()
                .show();
    }

    /**
     * Displays an error Toast.
     * @param context the current application context
     * @param throwable after parsing the throwable's type and message a user friendly error message will be displayed
     */
    public void showErrorToast(Context context, Throwable throwable) {
        // Uses the same message mapping as the dialog.
        Toast.makeText(context, getErrorMessage(context, throwable), Toast.LENGTH_LONG).show();
    }
}
