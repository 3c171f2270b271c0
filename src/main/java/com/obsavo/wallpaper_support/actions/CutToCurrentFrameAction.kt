package com.obsavo.wallpaper_support.actions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import java.io.File

/**
 * Cuts from the image file the screen-shaped frame the user scrolled to: scrollPos is measured
 * on the shown content (contentSize) and scaled to the bitmap; the frame keeps the full height.
 * Null when the file cannot be decoded.
 */
class CutToCurrentFrameAction(
        private val file: File,
        private val screenSize: Point,
        private val scrollPos: Int,
        private val contentSize: Point
) {

    operator fun invoke(): Bitmap? {
        val source = runCatching { file.inputStream().use(BitmapFactory::decodeStream) }.getOrNull() ?: return null
        val height = source.height
        // Computed in Long to avoid Int overflow. For example, height 2000 on a 1080x1920 screen
        // gives 2000*1080/1920 = 1125.
        val width = if (screenSize.y > 0) {
            (height.toLong() * screenSize.x / screenSize.y).toInt().coerceIn(1, source.width)
        } else source.width
        val scale = if (contentSize.x > 0) source.width.toDouble() / contentSize.x else 0.0
        // For example, source width 3000 shown at 1500 gives scale 2, so scroll 300 gives left
        // 600, at most 3000-1125.
        val left = (scrollPos * scale).toInt().coerceIn(0, source.width - width)
        if (left == 0 && width == source.width) return source
        val frame = Bitmap.createBitmap(source, left, 0, width, height)
        // createBitmap can return the source itself, which must not be recycled.
        if (frame !== source) source.recycle()
        return frame
    }
}
