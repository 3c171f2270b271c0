package com.obsavo.wallpaper_support.actions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.obsavo.operators.actions.ParametrizedAction

/**
 * Opens the url in whatever app views it; nothing happens if no app can.
 */
class OpenLinkByIntent(private val activity: Activity) : ParametrizedAction<String> {

    override fun execute(url: String) {
        try {
            // Uri.parse does not validate; only a missing handler is caught, and other exceptions
            // propagate.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
        }
    }
}
