/*
 * Resolves CutWallpaperAction by registering an action during logic setup. When that action
 * executes, it runs SetWallpaperTask on the caller using the system WallpaperManager.
 */
package com.cynelix.wallpapers3d.setwallpaper

import android.app.WallpaperManager
import com.finanteq.test.testactions.actions.SimpleActionResolver
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.operators.actions.Action

class CutWallpaperActionResolver : SimpleActionResolver<CutWallpaperAction, Void?>() {

    override fun LogicHelper.setupLogic(init: InitializerManger) {
        // Fetched once at setup from the helper's context and shared by each run of the action.
        val wallpaperManager = WallpaperManager.getInstance(helper.context)

        // Only registered here; the task starts when this action's execute is called.
        init.addAction(object : Action {
            override fun execute() {
                // The callback reports the resolver's result once the wallpaper is applied.
                SetWallpaperTask(wallpaperManager, ResultCallback(this@CutWallpaperActionResolver))
                        .execute(caller)
            }
        })
    }
}
