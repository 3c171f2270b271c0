package com.cynelix.wallpapers3d.controls

import android.view.View
import com.cynelix.core.models.EListType

/**
 * Told which list tab was selected; type is null for a button without a list type.
 */
interface SelectionProvider {
    fun onSelected(type: EListType?, sender: View, byOnClick: Boolean)
}
