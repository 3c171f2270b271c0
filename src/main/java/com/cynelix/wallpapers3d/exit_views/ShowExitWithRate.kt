/*
 * Shows an exit confirmation dialog whose inflated layout has cancel, exit and rate controls.
 * showExitWithRate inflates the view, wires each control, then builds and shows the dialog,
 * storing it in the dialog field so the listeners, which run later, can dismiss it. Exit, rate and
 * cancelling the dialog all finish the activity; only the cancel button keeps it open.
 */
package com.cynelix.wallpapers3d.exit_views

import android.annotation.SuppressLint
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.cynelix.wallpapers3d.R
import com.obsavo.wallpaper_support.actions.OpenAppInMarket

class ShowExitWithRate(
        private val activity: FragmentActivity
) {

    /**
     * Assigned only after the listeners are attached, but they run on later clicks, when it is
     * already set.
     */
    private var dialog: AlertDialog? = null

    @SuppressLint("InflateParams")
    fun showExitWithRate() {
        val view = activity.layoutInflater.inflate(R.layout.exit_with_rate, null)
        val builder = AlertDialog.Builder(activity)

        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            // dismiss, unlike cancel, does not fire the cancel listener below, so the activity
            // stays open.
            dialog?.dismiss()
        }

        view.findViewById<Button>(R.id.btn_exit).setOnClickListener {
            dialog?.dismiss()
            activity.finish()
        }

        // Opens the app's market page first, then closes the dialog and the activity.
        view.findViewById<ImageView>(R.id.rate_view).setOnClickListener {
            OpenAppInMarket(activity).execute()
            dialog?.dismiss()
            activity.finish()
        }

        // Fires when the dialog is cancelled, such as by the back key, and treats that as choosing
        // exit.
        builder.setOnCancelListener {
            dialog?.dismiss()
            activity.finish()
        }
        builder.setView(view)

        dialog = builder.create()
        dialog?.window?.setBackgroundDrawableResource(R.drawable.exit_background)
        dialog?.show()
    }
}
