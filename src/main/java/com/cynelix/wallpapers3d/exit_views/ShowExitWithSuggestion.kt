/*
 * Shows an exit dialog with cancel and exit buttons and up to two suggested items.
 * showExitWithSuggestion inflates the layout and wires the buttons. It fills two image slots from
 * the first two responses through fillSuggestion, then builds and shows the dialog. The dialog is
 * kept in the dialog field so the listeners can dismiss it. A null list, or one with fewer than
 * two entries, leaves the unfilled slots hidden.
 */
package com.cynelix.wallpapers3d.exit_views

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.cynelix.core.loaders.onexit.Response
import com.cynelix.wallpapers3d.R

class ShowExitWithSuggestion(
        private val activity: FragmentActivity
) {

    /**
     * Set before show, and read by the listeners only at click time.
     */
    private var dialog: AlertDialog? = null

    @SuppressLint("InflateParams")
    fun showExitWithSuggestion(exitResponse: List<Response>?) {
        val view = activity.layoutInflater.inflate(R.layout.exit_with_suggestions, null)
        val builder = AlertDialog.Builder(activity)

        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dialog?.dismiss()
        }

        view.findViewById<Button>(R.id.btn_exit).setOnClickListener {
            dialog?.dismiss()
            activity.finish()
        }

        // getOrNull yields null past the end, so a one-element list fills imgAppAd1 and hides
        // imgAppAd2.
        fillSuggestion(view, exitResponse?.getOrNull(0), R.id.imgAppAd1)
        fillSuggestion(view, exitResponse?.getOrNull(1), R.id.imgAppAd2)


        // Cancelling, as with the back key, finishes the activity just like the exit button.
        builder.setOnCancelListener {
            dialog?.dismiss()
            activity.finish()
        }
        builder.setView(view)

        dialog = builder.create()
        dialog?.window?.setBackgroundDrawableResource(R.drawable.exit_background)
        dialog?.show()
    }

    /**
     * Does nothing if the layout lacks itemId. INVISIBLE, unlike GONE, keeps the empty slot's
     * space, so the other slot does not shift.
     */
    private fun fillSuggestion(view: View, response: Response?, itemId: Int) {
        val imageView = view.findViewById<SimpleDraweeView>(itemId)
        if (imageView != null) {
            if (response != null) {
                // The drawee view loads the image from the response's URI string itself.
                imageView.setImageURI(response.image)
                imageView.setOnClickListener(ItemClickListener(response, imageView, this, response))
            } else {
                imageView.visibility = View.INVISIBLE
            }
        }
    }

}
