/*
 * Builds and shows a long snackbar on the activity's content view with a permission message and an
 * action button that opens this app's details screen in system settings.
 */
package com.cynelix.wallpapers3d.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

import com.cynelix.wallpapers3d.R
import com.google.android.material.snackbar.Snackbar
import com.obsavo.operators.actions.ParametrizedAction

class ShowPermissionSnackbar : ParametrizedAction<Activity> {

    override fun execute(param: Activity?) {
        // Any Exception thrown while building or showing the snackbar is swallowed, so a failure
        // leaves no snackbar and nothing reaches the caller.
        try {
            // A null activity does nothing, and a finishing activity is skipped.
            param?.let { activity ->
                if (!activity.isFinishing) {
                    // android.R.id.content is the activity's content root, so the snackbar does
                    // not depend on a view id from this app's layout.
                    Snackbar.make(
                        activity.findViewById(android.R.id.content),
                        R.string.permission_message,
                        Snackbar.LENGTH_LONG
                    ).also {
                        // The click listener runs after execute has returned, so the try around it
                        // does not cover the startActivity call.
                        it.setAction(
                            R.string.open_action_app_setting,
                            View.OnClickListener {
                                // open this app's system settings page
                                activity.startActivity(
                                    Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.packageName, null)
                                    )
                                )
                            }
                        )
                        it.show()
                    }
                }
            }
        } catch (e: Exception) {
            // ignored
        }
    }
}
