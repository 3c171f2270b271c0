package com.cynelix.wallpapers3d.enterExitDialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.cynelix.wallpapers3d.controls.ContentAwareWebView
import com.obsavo.operators.actions.Action

/**
 * Dialog whose whole content is a web view showing the page at the given url.
 */
class ModernInfoDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ContentAwareWebView(inflater.context).apply {
                // The web view runs this after every page load, so it must be set before loading.
                setLoadingFinishAction(Action { })
                // Without the url argument the dialog shows a blank page.
                loadUrl(arguments?.getString(URL_KEY) ?: "about:blank")
            }

    companion object {
        private const val URL_KEY = "url"

        @JvmStatic
        fun newInstance(url: String): ModernInfoDialog = ModernInfoDialog().apply {
            // The url is kept in the arguments, so it survives the fragment being re-created.
            arguments = Bundle().apply { putString(URL_KEY, url) }
        }
    }
}
