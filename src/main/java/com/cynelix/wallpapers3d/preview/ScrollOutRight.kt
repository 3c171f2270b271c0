package com.cynelix.wallpapers3d.preview

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

/**
 * Scrolls a HorizontalScrollView from the start point back to its left end (the image moves
 * right).
 */
class ScrollOutRight : BaseViewAnimator() {
    private var startX = 0

    fun setStartPoint(startX: Int) {
        // Only negative starts are clamped; a start past the end still animates from there back to
        // 0.
        this.startX = maxOf(startX, 0)
    }

    override fun prepare(target: View) {
        animatorAgent.playTogether(ObjectAnimator.ofInt(target, "scrollX", startX, 0))
    }
}
