/*
 * Application subclass that sets up push notifications and then ads when the process starts. The
 * ads unit ID is read from string resources.
 */
package com.cynelix.wallpapers3d

import com.cynelix.core.statics.BaseAppContext
import com.obsavo.wallpaper_support.ads.AdsUtils
import pl.obsavo.notifications.WPNotification
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AppBase : BaseAppContext() {

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate so the base context setup is complete before notification
        // registration.
        initNotifications()
        AdsUtils.initialize(this, getString(R.string.ads_unit_id))
    }

    private fun initNotifications() {
        // The lambda receives a token and returns a registration URL. The URL carries the integer
        // app_id resource, the token, the stored device ID, the current time and the default
        // locale's language code.
        WPNotification.init(this, R.drawable.ic_launcher) { token ->
            val sdf = SimpleDateFormat("HH:mm")
            val currentDate = Calendar.getInstance()
            val time = sdf.format(currentDate.time)
            val applicationId = resources.getInteger(R.integer.app_id)
            val deviceId = BaseAppContext.getStoredDeviceId()

            val language = Locale.getDefault()

            "https://notifications.example/android/powiadomienia_push.php?opcja=dodaj&applicationId="+
                    applicationId+"&tokenFCM="+
                    token+"&id_tel="+deviceId+"&godzina="+time+"&jezyk="+language.language
        }
    }
}
