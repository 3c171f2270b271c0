package com.cynelix.wallpapers3d.controls

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a 2 dp margin on every side of each grid item.
 */
class MarginDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 2 dp converted to pixels and truncated; density 2.625 gives 5. Neighbouring items end up
        // 4 dp apart.
        val margin = (2 * view.resources.displayMetrics.density).toInt()
        outRect.set(margin, margin, margin, margin)
    }
}
