/*
 * Builds an action that opens WallpaperPreviewActivity2 for a chosen WallpaperEntry, passing the
 * whole current list along with it.
 */
package com.cynelix.wallpapers3d

import com.cynelix.core.models.WallpaperEntry
import com.cynelix.wallpapers3d.preview2.PreviewActivityParam
import com.cynelix.wallpapers3d.preview2.WallpaperPreviewActivity2
import com.obsavo.android.AppComponentHelper
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.actions.map
import com.obsavo.operators.values.ValueHolder

object WallpaperListFragmentExtensions {


    @JvmStatic
    fun showPreviewActivity (
            helper: AppComponentHelper,
            wallpaperIds: ValueHolder<List<WallpaperEntry>>
    ): ParametrizedAction<WallpaperEntry> = helper.call(WallpaperPreviewActivity2::class.java).map {
            // The holder is read inside the lambda, so each run sees the list as it is then, not
            // the list at build time.
            PreviewActivityParam(wallpaperIds.value, it)
    }
}
