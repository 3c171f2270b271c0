/*
 * Opens a ModernInfoDialog that loads the current server's info address for the entry's id. The
 * server is read on every execute, so a server change made between calls is picked up.
 */
package com.cynelix.wallpapers3d.preview

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.cynelix.core.models.WallpaperEntry
import com.cynelix.core.statics.BaseAppContext
import com.cynelix.wallpapers3d.enterExitDialogs.ModernInfoDialog
import com.obsavo.android.AppComponentHelper
import com.obsavo.operators.actions.ParametrizedAction

/**
 * Shows the current server's info page for the wallpaper in a dialog.
 */
class ShowWallpaperInfoAction(
        private val activity: Activity,
        private val fragmentManager: FragmentManager,
        @Suppress("UNUSED_PARAMETER") helper: AppComponentHelper
) : ParametrizedAction<WallpaperEntry> {

    override fun execute(entry: WallpaperEntry) {
        // Showing a DialogFragment commits a transaction, which throws IllegalStateException once
        // the state is saved. Such calls are dropped instead.
        if (activity.isFinishing || fragmentManager.isStateSaved) return
        val server = BaseAppContext.getDaggerComponent().getCurrentServer().currentServer
        ModernInfoDialog.newInstance(server.getInfo(entry.itemId)).show(fragmentManager, "INFO_DIALOG")
    }
}
