package com.cynelix.core.loaders.server

import android.app.Activity
import com.cynelix.core.R

/**
 * Parameters of server.php: the app id (R.integer.app_id) and the activity's screen width, height
 * (pixels) and density (dpi).
 */
class ServerRequest(activity: Activity) {

    val appId: Int = activity.resources.getInteger(R.integer.app_id)

    /**
     * In the current orientation, so width and height swap when the device is rotated.
     */
    val x: Int = activity.resources.displayMetrics.widthPixels

    val y: Int = activity.resources.displayMetrics.heightPixels

    val ppi: Int = activity.resources.displayMetrics.densityDpi
}
