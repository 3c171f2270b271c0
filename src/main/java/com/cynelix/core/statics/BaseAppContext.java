/*
 * Application subclass that, on process start, initializes the database and image libraries, fixes
 * a device identifier, builds the dependency-injection component and starts crash reporting. Its
 * static getters expose the context, device id, component and app id resource, so they return
 * null, or fail, until onCreate has run.
 */
package com.cynelix.core.statics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.activeandroid.ActiveAndroid;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.cynelix.core.R;
import com.cynelix.core.dagger.AppComponent;
import com.cynelix.core.dagger.DaggerAppComponent;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;
import com.obsavo.android.dagger.DaggerProvider;
import com.obsavo.wallpaper_support.dagger.FileManagerModule;

import pl.obsavo.network.dagger.NetworkModule;

public class BaseAppContext extends Application {
    /**
     * All three static fields are set only in onCreate and are shared by every caller in the
     * process.
     */
    private static Context context;
    private static String deviceID;
    private static AppComponent daggerComponent;

    public void onCreate() {
        super.onCreate();
        context = this;
        ActiveAndroid.initialize(this);
        Fresco.initialize(this);
        // The stored id is read first so it stays the same across launches; only when it is absent
        // is ANDROID_ID fetched and saved in private preferences.
        SharedPreferences sharedPreferences = context.getSharedPreferences("ApplicationConfig", 0);
        deviceID = sharedPreferences.getString("DEVICE_UUID", null);
        if (deviceID == null) {
            deviceID = Settings.Secure.getString(getContentResolver(), "android_id");
            sharedPreferences.edit().putString("DEVICE_UUID", deviceID).apply();
        }

        initDagger();
        AppCenter.start(this, "YOUR_APPCENTER_APP_SECRET", Crashes.class);

    }

    private void initDagger() {
        // The built component is also registered with DaggerProvider, so code using either access
        // path gets the same instance.
        daggerComponent = DaggerAppComponent.builder().netModule(new NetworkModule("https://api.sample-host.example/android_v2/",false,null)).fileModule(new FileManagerModule("3DWallpapers")).application(this).build();
        DaggerProvider.INSTANCE.initComponent(daggerComponent);
    }

    public static String getStoredDeviceId(){
        return deviceID;
    }

    public static int getCategoryId() {
        // Reads the app_id integer resource through the static context.
        return getContext().getResources().getInteger(R.integer.app_id);
    }
    public static Context getContext() {
        return context;
    }

    public static AppComponent getDaggerComponent() {
        return daggerComponent;
    }
}
