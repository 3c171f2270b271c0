/*
 * Toggles the favourite flag of the entry carried by a FavouriteStateChangeAction, reports the new
 * flag to the favourite statistics query, and hands back the flag as it was before the change.
 */
package com.cynelix.wallpapers3d.actions

import com.finanteq.test.testactions.actions.SimpleActionResolver
import com.cynelix.core.WallpaperFavoriteStateManager
import com.cynelix.core.loaders.statistics.FavouriteStatisticsQuery
import com.cynelix.core.loaders.statistics.StatisticsParam
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper

import pl.obsavo.network.experimental.builder.OperationBuilderImpl

class FavouriteStateChangeActionResolver :
        SimpleActionResolver<FavouriteStateChangeAction, Boolean>() {
    override fun LogicHelper.setupLogic(init: InitializerManger) {

        init.addAction {
            val entry = caller.entry
            // The current flag has to be read first because the new one is derived from it; for
            // example, a stored true becomes false.
            val favoritesState = WallpaperFavoriteStateManager.getWallpaperFavouriteState(helper.context) { entry }.value
            val newFavoritesState = !favoritesState
            WallpaperFavoriteStateManager.setWallpaperFavouriteState(helper.context) { entry }.value = newFavoritesState
            // The statistics receive the new state, not the old one that is returned.
            OperationBuilderImpl().justQuery(FavouriteStatisticsQuery.getDefinition()).build().execute(StatisticsParam(entry.itemId, newFavoritesState))

            // the result is the state from before the toggle
            returnResult(favoritesState)
        }
    }
}
