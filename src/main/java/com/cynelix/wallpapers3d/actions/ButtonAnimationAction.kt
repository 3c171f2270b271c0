/*
 * Plays the anim_scale resource animation on a view; a null view is ignored.
 */
package com.cynelix.wallpapers3d.actions

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.cynelix.wallpapers3d.R
import com.obsavo.operators.actions.ParametrizedAction

class ButtonAnimationAction (
        private val context: Context
) : ParametrizedAction<View?> {

    /**
     * The getter loads a new Animation on every access, so each execute call starts its own
     * instance.
     */
    private val animation: Animation
        get() = AnimationUtils.loadAnimation(context, R.anim.anim_scale)

    override fun execute(param: View?) {
        param?.startAnimation(animation)
    }
}
