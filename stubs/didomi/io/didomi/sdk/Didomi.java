// Stand-in for the Didomi consent SDK (a plain stand-in, not the SDK): ready after initialize;
// setupUI and showPreferences show a plain accept/refuse AlertDialog whose answer is kept in
// memory and fires the listeners' consentChanged.
package io.didomi.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Didomi {
    private static final Didomi INSTANCE = new Didomi();

    private final List<DidomiCallable> pendingReady = new ArrayList<>();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean ready;
    /** null until the dialog is answered, then true (accepted) or false (refused). */
    private volatile Boolean consent;
    private AlertDialog dialog;

    public static Didomi getInstance() {
        return INSTANCE;
    }

    /** Makes the SDK ready and runs the onReady callbacks queued so far; the values are ignored. */
    public void initialize(Application application, String apiKey, String localConfigurationPath,
            String remoteConfigurationUrl, String providerId, boolean disableRemoteConfig,
            String languageCode, String noticeId) {
        List<DidomiCallable> toRun;
        synchronized (this) {
            ready = true;
            toRun = new ArrayList<>(pendingReady);
            pendingReady.clear();
        }
        for (DidomiCallable callable : toRun) {
            callable.call();
        }
    }

    /** Runs the callback now if ready, else once initialize is called. */
    public void onReady(DidomiCallable callable) {
        synchronized (this) {
            if (!ready) {
                pendingReady.add(callable);
                return;
            }
        }
        callable.call();
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    public boolean shouldConsentBeCollected() {
        return consent == null;
    }

    public boolean isNoticeVisible() {
        return dialog != null && dialog.isShowing();
    }

    /** The answer given to the dialog: null until answered. */
    public Boolean getConsent() {
        return consent;
    }

    /** Shows the consent dialog when consent is still to be collected. */
    public void setupUI(Activity activity) {
        if (shouldConsentBeCollected()) {
            showDialog(activity);
        }
    }

    public void showPreferences(Activity activity) {
        showDialog(activity);
    }

    private void showDialog(Activity activity) {
        if (isNoticeVisible()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Vos données personnelles")
                .setMessage("Acceptez-vous l'utilisation de vos données à des fins publicitaires ?")
                .setCancelable(false)
                .setPositiveButton("Accepter", (d, which) -> answer(true))
                .setNegativeButton("Refuser", (d, which) -> answer(false))
                .show();
    }

    private void answer(boolean accepted) {
        consent = accepted;
        dialog = null;
        ConsentChangedEvent event = new ConsentChangedEvent();
        for (EventListener listener : listeners) {
            listener.consentChanged(event);
        }
    }
}
