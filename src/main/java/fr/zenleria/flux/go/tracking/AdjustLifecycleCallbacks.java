/*
 * Forwards activity resume and pause events to the Adjust SDK so its session timing follows
 * whichever activity is in the foreground, and does nothing on every other lifecycle callback.
 */
package fr.zenleria.flux.go.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

public final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	@Override
	public void onActivityResumed(Activity activity) {
		// Runs for each activity resumed, so moving between activities gives a pause for the old
		// one and a resume for the new one.
		Adjust.onResume();
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Adjust.onPause();
	}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(
		Activity activity,
		Bundle outState
	) {}

	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}

	@Override
	public void onActivityCreated(
		Activity activity,
		Bundle savedInstanceState
	) {}
}
