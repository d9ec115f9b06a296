/*
 * Keeps the app's push settings stored in AppPreferences in step with the Batch SDK. The public
 * setters pass each change to one of two private applyBatchSettings overloads. The first maps
 * alert, sound and vibration flags to Batch notification types, and the second adds or removes a
 * slugified topic tag for categories and regions. Each overload works in a GlobalScope coroutine,
 * runs a callback that saves the new value, and then posts a Success result to the LiveData it
 * returned. applyBatchSettingsFromStorage sends every stored value back through the same setters.
 */
package fr.zenleria.flux.go.logic.push

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.batch.android.Batch
import com.batch.android.PushNotificationType
import fr.zenleria.flux.go.app.SlugUtils
import fr.zenleria.flux.go.result.Result
import fr.zenleria.flux.go.settings.AppPreferences
import java.util.EnumSet
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Takes care of Push customization
 */
class PushManager(val context: Context) {

    /**
     * Lazy, so no preferences object is created until a setting is first read or written.
     */
    private val preferencesManager: AppPreferences by lazy { AppPreferences(context) }

    /**
     * Applies preferences to Batch object
     */
    private fun applyBatchSettings(type: PushNotificationType, enabled: Boolean, onSuccess: (init: Boolean) -> Unit): LiveData<Result<Boolean>> {

        // The caller gets this LiveData right away, and the value only arrives later through
        // postValue from the coroutine.
        val resultLiveData = MutableLiveData<Result<Boolean>>()

        GlobalScope.launch {
            // Turning alerts off replaces the whole type set with NONE, whatever the sound and
            // vibration settings are.
            if (type == PushNotificationType.ALERT && !enabled) {
                Batch.Push.setNotificationsType(EnumSet.of(PushNotificationType.NONE))
            }
            else if (type == PushNotificationType.ALERT || isPushEnabled()) {
                val typesSet = EnumSet.of(PushNotificationType.ALERT, PushNotificationType.LIGHTS)

                // The flag being changed takes the new value, and the other flags come from
                // storage. For example, SOUND set to true with vibration stored as false gives
                // ALERT, LIGHTS and SOUND.
                if (type == PushNotificationType.SOUND && enabled || type != PushNotificationType.SOUND && isPushSoundEnabled()) {
                    typesSet.add(PushNotificationType.SOUND)
                }

                if (type == PushNotificationType.VIBRATE && enabled || type != PushNotificationType.VIBRATE && isPushVibrationEnabled()) {
                    typesSet.add(PushNotificationType.VIBRATE)
                }

                Batch.Push.setNotificationsType(typesSet)
            }

            // The callback runs on the coroutine's thread before the result is posted, and the
            // posted result is always Success.
            onSuccess(enabled)

            resultLiveData.postValue(Result.Success(enabled))
        }

        return resultLiveData
    }

    private fun applyBatchSettings(topic: String, enabled: Boolean, onSuccess: (init: Boolean) -> Unit): LiveData<Result<Boolean>> {
        val resultLiveData = MutableLiveData<Result<Boolean>>()

        GlobalScope.launch {
            val editor = Batch.User.editor()

            if (enabled) {
                // Topics are kept as slugified tags in the push_topics collection.
                editor.addTag(BATCH_ATTR_PUSH_TOPICS, SlugUtils.slugify(topic))
            }
            else {
                editor.removeTag(BATCH_ATTR_PUSH_TOPICS, SlugUtils.slugify(topic))
            }

            // Nothing from the editor reaches Batch until save is called.
            editor.save()

            onSuccess(enabled)
            resultLiveData.postValue(Result.Success(enabled))
        }

        return resultLiveData
    }

    fun applyBatchSettingsFromStorage() {
        // Each stored value is passed back through its setter, which writes the same value to
        // storage again.
        setPushEnabled(isPushEnabled())
        setPushSoundEnabled(isPushSoundEnabled())
        setPushVibrationEnabled(isPushVibrationEnabled())

        val categories = retrievePushCategories()

        for (category in categories) {
            // Categories are sent to Batch by their slug, while regions use their cityName.
            setCategoryEnabled(category, category.enabled)
        }

        val regions = retrievePushRegions()

        for (region in regions) {
            setRegionEnabled(region.key, region.value)
        }
    }

    fun isPushEnabled(): Boolean {
        return preferencesManager.isPushEnabled
    }

    fun isPushSoundEnabled(): Boolean {
        return preferencesManager.isPushSound
    }

    fun isPushVibrationEnabled(): Boolean {
        return preferencesManager.isPushVibration
    }

    fun retrievePushCategories(): List<PushCategory> {
        return preferencesManager.enabledPushCategories
    }

    fun retrievePushRegions(): Map<PushRegion, Boolean> {
        return preferencesManager.pushRegionsEnabled
    }

    fun setCategoryEnabled(category: PushCategory, enabled: Boolean): LiveData<Result<Boolean>> {
        return applyBatchSettings(category.slug, enabled) { preferencesManager.setPushCategoryEnabled(category, enabled) }
    }

    fun  setPushEnabled(enabled: Boolean): LiveData<Result<Boolean>> {
        return applyBatchSettings(PushNotificationType.ALERT, enabled) { init -> preferencesManager.isPushEnabled = init }
    }

    fun setPushSoundEnabled(enabled: Boolean): LiveData<Result<Boolean>> {
        return applyBatchSettings(PushNotificationType.SOUND, enabled) { init -> preferencesManager.isPushSound = init }
    }

    fun setPushVibrationEnabled(enabled: Boolean): LiveData<Result<Boolean>> {
        return applyBatchSettings(PushNotificationType.VIBRATE, enabled) { init -> preferencesManager.isPushVibration = init }
    }

    fun setRegionEnabled(region: PushRegion, enabled: Boolean): LiveData<Result<Boolean>> {
        return applyBatchSettings(region.cityName, enabled) { init -> preferencesManager.setPushRegionEnabled(region, init) }
    }

    companion object {
        private const val BATCH_ATTR_PUSH_TOPICS = "push_topics"
    }
}
