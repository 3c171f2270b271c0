package com.cynelix.wallpapers3d.setwallpaper

import com.finanteq.test.testactions.actions.SimpleActionResolver

/**
 * Run once the wallpaper task is done: answers the resolver's caller (with no value).
 */
class ResultCallback(private val resolver: SimpleActionResolver<CutWallpaperAction, Void?>) : () -> Unit {
    /**
     * Answers with null, the only value Void can have.
     */
    override fun invoke() = resolver.returnResult(null)
}
