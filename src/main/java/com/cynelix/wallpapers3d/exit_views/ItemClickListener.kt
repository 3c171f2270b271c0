package com.cynelix.wallpapers3d.exit_views

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.cynelix.core.loaders.onexit.Response

/**
 * Opens the suggested app's address when its image is clicked. The exit dialog passes the same
 * response twice and exposes nothing else, so only the first response and the image are used.
 */
class ItemClickListener(
        private val response: Response,
        private val imageView: SimpleDraweeView,
        @Suppress("UNUSED_PARAMETER") exitDialog: ShowExitWithSuggestion,
        @Suppress("UNUSED_PARAMETER") sameResponse: Response
) : View.OnClickListener {

    override fun onClick(v: View?) {
        try {
            // Starts the activity from the image's context, since v may be null.
            imageView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(response.address)))
        } catch (e: ActivityNotFoundException) {
            // No app can open the address; the click does nothing.
        }
    }
}
