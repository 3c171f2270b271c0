package com.cynelix.wallpapers3d

import android.app.Activity

/**
 * Placeholder admin screen; the click combo that would open it (AdminPanelAction) is disabled.
 */
class AdminActivity : Activity()
