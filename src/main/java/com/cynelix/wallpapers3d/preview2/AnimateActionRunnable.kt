/*
 * Pans the preview's horizontal scroll view so that the current wallpaper's kadr point lands
 * mid-screen. If lockAnimation is false it animates there over 5 seconds, otherwise it jumps
 * straight there. The animator is stored in scrollOut so that the activity can cancel it later.
 */
package com.cynelix.wallpapers3d.preview2

import android.widget.HorizontalScrollView

import com.daimajia.androidanimations.library.YoYo
import com.facebook.drawee.view.SimpleDraweeView
import com.cynelix.wallpapers3d.R
import com.cynelix.wallpapers3d.preview.ScrollOutLeft
import com.cynelix.wallpapers3d.preview.ScrollOutRight

class AnimateActionRunnable(private val activity: WallpaperPreviewActivity2): Runnable {

    override fun run() {
        val imageView = activity.findViewById<SimpleDraweeView>(R.id.my_image_view)
        val imageKadr = activity.currentWallpaper.kadr
        val imageWidth = imageView.width
        // kadr is read as a percentage of the image width. For example, width 2000, kadr 30 and
        // screen width 1080 give frameX 600 and a start of 600 - 540 = 60.
        val frameX = imageWidth * (imageKadr / 100.0)
        val animationStartX = frameX.toInt() - activity.measureScreen.x / 2

        // Kadr values of 50 or more use ScrollOutRight with the start point only; values below 50
        // use ScrollOutLeft, which also takes the screen width and image width.
        val animator = if (imageKadr >= 50) {
            val scrollRight = ScrollOutRight()
            scrollRight.setStartPoint(animationStartX)
            scrollRight
        } else {
            val scrollLeft = ScrollOutLeft()
            scrollLeft.setStartPoint(animationStartX, activity.measureScreen.x, imageView.width)
            scrollLeft
        }

        activity.scrollOut = animator
        if (!activity.lockAnimation) {
            YoYo.with(animator)
                    .duration(5_000)
                    .playOn(activity.findViewById(R.id.horizontal_scroll_view))
        } else {
            activity.findViewById<HorizontalScrollView>(R.id.horizontal_scroll_view).scrollTo(animationStartX, 0)
        }
    }

}
