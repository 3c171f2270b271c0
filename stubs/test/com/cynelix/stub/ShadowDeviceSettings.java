// Stand-in for the phone's secure settings: a real device always has an ANDROID_ID, Robolectric has none.
package com.cynelix.stub;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/** Robolectric shadow of Settings.Secure that answers this device's ANDROID_ID when none was put. */
@Implements(Settings.Secure.class)
public class ShadowDeviceSettings extends ShadowSettings.ShadowSecure {

    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        String value = ShadowSettings.ShadowSecure.getString(resolver, name);
        // A fixed ID; every other name keeps Robolectric's answer.
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? "5e1f0c2a9b7d4e63" : value;
    }
}
