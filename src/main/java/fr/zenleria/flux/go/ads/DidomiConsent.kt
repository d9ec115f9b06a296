package fr.zenleria.flux.go.ads

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import fr.zenleria.lite.R
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.functionalinterfaces.DidomiCallable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import timber.log.Timber

object DidomiConsent {

    // Initializes the Didomi SDK; failures are only logged.
    fun initialize(application: Application) {
        try {
            Didomi.getInstance().initialize(
                application,
                "YOUR_DIDOMI_API_KEY",
                null,
                null,
                null,
                false,
                null,
                "YOUR_DIDOMI_NOTICE_ID"
            )
        } catch (e: Exception) {
            Timber.e(
                "Error while initializing the Didomi SDK", e
            )
        }
    }

    /**
     * After the consent is established, the IABTCF string is stored inside SharedPreferences
     * with the IABTCF_TCString key. It can then be retrieved using the following method :
     */
    fun getTcString(context: Context?): String? {
        val sharedPreferences: SharedPreferences? =
            context?.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        // Returns an empty string, not null, when the context is null or no TC string has been
        // stored yet. The file name is the package name plus "_preferences", the default shared
        // preferences file.
        return if (sharedPreferences != null) sharedPreferences.getString("IABTCF_TCString", "") else ""
    }

    /**
     * @return a flow emitting true once the Didomi SDK is ready, or false if waiting for it failed
     */
    suspend fun isDidomiReady(): Flow<Boolean> {
        return callbackFlow {
            try {
                Timber.d("DIDOMI IS READY CALLBACK FLOW")
                // The callback emits a single value and closes the channel, so collectors complete
                // right after the SDK reports ready.
                Didomi.getInstance().onReady { // Didomi SDK is ready to be used,
                    Timber.d("DIDOMI IS READY OK")
                    trySend(true)
                    close()
                }
            } catch (e: Exception) {
                Timber.d("DIDOMI IS READY KO")
                trySend(false)
                // Closing with the exception means a collector receives false and then has the
                // exception rethrown.
                close(e)
            }
            // callbackFlow requires awaitClose. It keeps the producer suspended until close() is
            // called or the collector cancels.
            awaitClose {
                cancel()
            }
        }
    }

    /**
     * Emits true once consent has been collected or does not need to be collected,
     * false if the notice is already visible or the request failed.
     */
    suspend fun awaitNotice(activity: AppCompatActivity): Flow<Boolean> {
        return callbackFlow {
            showNoticeIfNeeded(activity, object : ConsentCallback {
                override fun onDenied() {
                    trySend(false)
                    close()
                }

                override fun onAccepted() {
                    trySend(true)
                    close()
                }
            })
            awaitClose {
                cancel()
            }
        }
    }

    /**
     * @param callback notified with onAccepted once consent changed or is not needed, onDenied otherwise.
     */
    private fun showNoticeIfNeeded(
        activity: AppCompatActivity,
        callback: ConsentCallback
    ) {
        try {
            // A notice already on screen is reported as denied instead of being set up again.
            if (Didomi.getInstance().isNoticeVisible) {
                callback.onDenied()
                return
            }

            if (Didomi.getInstance().shouldConsentBeCollected()) {
                Timber.i("Didomi: shouldConsentBeCollected")
                // The listener is added before setupUI so that a consent change raised by the
                // notice reaches it.
                Didomi.getInstance().addEventListener(object : EventListener() {
                    override fun consentChanged(event: ConsentChangedEvent) {
                        Timber.i("Didomi: consentChanged")
                        // Heard once: a later consent change does not reach this closed notice.
                        Didomi.getInstance().removeEventListener(this)
                        callback.onAccepted()
                    }
                })
                Didomi.getInstance().setupUI(activity)
            } else {
                Timber.i("Didomi: !shouldConsentBeCollected")
                callback.onAccepted()
            }
        } catch (e: Exception) {
            Timber.e("Error on Didomi request notice", e)
            callback.onDenied()
        }
    }

    /**
     * Notified of the outcome of the consent notice.
     */
    interface ConsentCallback {
        fun onDenied()
        fun onAccepted()
    }

    fun showPreferences(appCompatActivity: AppCompatActivity) {
        try {
            // The UI calls are deferred until the SDK is ready. This catch only covers exceptions
            // thrown synchronously here, not those inside the callback.
            Didomi.getInstance().onReady(DidomiCallable {
                // The SDK is ready
                Didomi.getInstance().setupUI(appCompatActivity)
                Didomi.getInstance().showPreferences(appCompatActivity)
            })
        } catch (e: Exception) {
            Timber.e("Error on showing Didomi preferences", e)
            Toast.makeText(
                appCompatActivity,
                R.string.common_error_message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
