package com.cynelix.wallpapers3d.preview

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

/**
 * Scrolls a HorizontalScrollView from the start point to its right end, where the image's right
 * edge meets the screen's (the image moves left).
 */
class ScrollOutLeft : BaseViewAnimator() {
    private var startX = 0
    private var endX = 0

    fun setStartPoint(startX: Int, screenWidth: Int, imageWidth: Int) {
        // For example, a 1500 px image on a 1080 px screen gives an end of 420. An image narrower
        // than the screen gives 0 and no movement.
        endX = maxOf(imageWidth - screenWidth, 0)
        // Keeps the start inside the scrollable range.
        this.startX = startX.coerceIn(0, endX)
    }

    override fun prepare(target: View) {
        animatorAgent.playTogether(ObjectAnimator.ofInt(target, "scrollX", startX, endX))
    }
}
