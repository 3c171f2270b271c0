/*
 * Smoothly scrolls horizontally to the view's left coordinate, which is measured relative to the
 * view's parent.
 */
package com.cynelix.wallpapers3d

import android.view.View
import android.widget.HorizontalScrollView

class MainActivityExtensions {


    companion object {

        @JvmStatic
        fun scrollToView (scrollView: HorizontalScrollView, view: View) {
            scrollView.smoothScrollTo(view.left, 0)
        }

    }
}
