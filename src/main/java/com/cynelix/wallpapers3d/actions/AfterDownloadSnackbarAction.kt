/*
 * Shows a long snackbar offering to open a downloaded file. Tapping the action sends an
 * ACTION_VIEW intent for an image. The intent uses a content URI from GenericFileProvider and
 * grants read permission.
 */
package com.cynelix.wallpapers3d.actions

import android.content.Context
import android.content.Intent
import android.view.View
import com.cynelix.wallpapers3d.R
import com.google.android.material.snackbar.Snackbar
import com.obsavo.android.activities.builder.IWindowCaller
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.wallpaper_support.files.GenericFileProvider
import java.io.File

class AfterDownloadSnackbarAction (
        private val context: Context,
        private val windowCaller: IWindowCaller
) : ParametrizedAction<Pair<View, File?>> {

    override fun execute(param: Pair<View, File?>) {
        val view = param.first
        val file = param.second
        // With no file there is nothing to open, so no snackbar is shown.
        if (file == null) return

        // Exceptions from building or showing the snackbar are swallowed. The click lambda runs
        // later, so exceptions thrown inside it are outside this try.
        try {
            val snackbar = Snackbar.make(view, R.string.download_open_message, Snackbar.LENGTH_LONG)
            snackbar.setAction(R.string.download_open_action) {

                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    // Lets the app that handles the intent read the content URI.
                    this.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setDataAndType(GenericFileProvider.getUriForFile(context, file), "image/*")
                }

                windowCaller.call(intent, 322)
            }
            snackbar.show()
        } catch (e: Exception) {
            // nothing to do
        }
    }
}
