/*
 * A Robolectric shadow of WallpaperManager whose setBitmap overload throws IOException.
 * PreviewActionsTest enables it through @Config(shadows) to exercise a failed wallpaper write.
 */
package com.cynelix.wallpapers3d

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Rect
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWallpaperManager
import java.io.IOException

/** A wallpaper service whose storage write fails. */
@Implements(WallpaperManager::class)
class FailingWallpaperWrite : ShadowWallpaperManager() {
    @Implementation
    override fun setBitmap(fullImage: Bitmap, visibleCropHint: Rect?, allowBackup: Boolean, which: Int): Int =
            throw IOException("write failed")
}
