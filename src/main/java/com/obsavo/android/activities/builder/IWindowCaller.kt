package com.obsavo.android.activities.builder

import android.content.Intent

/**
 * Starts another window (activity) for a result with the given request code.
 */
fun interface IWindowCaller {
    /**
     * The same requestCode comes back in onActivityResult of whoever started the window.
     */
    fun call(intent: Intent, requestCode: Int)
}
