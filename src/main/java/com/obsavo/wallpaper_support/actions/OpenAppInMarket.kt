package com.obsavo.wallpaper_support.actions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.obsavo.operators.actions.Action

/**
 * Opens this app's store page (the web page when no store app is installed), then finishes the
 * activity.
 */
class OpenAppInMarket(private val activity: Activity) : Action {

    override fun execute() {
        val id = activity.packageName
        try {
            // Without a store app this throws ActivityNotFoundException, and the web page is tried
            // instead.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            OpenLinkByIntent(activity).execute("https://play.google.com/store/apps/details?id=$id")
        }
        // This runs in both cases, even when no app opened the web page either.
        activity.finish()
    }
}
