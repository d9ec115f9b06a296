// Stand-in for Batch's push notification types (a plain stand-in, not the SDK).
package com.batch.android;

public enum PushNotificationType {
    NONE, ALERT, LIGHTS, SOUND, VIBRATE
}
