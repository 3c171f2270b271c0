/*
 * Fans a server response out to the ad, server and wallpaper-list holders. Only the first
 * onConfigChange call sets servers and ads and notifies changeObserver. Every call refreshes the
 * wallpaper lists.
 */
package com.cynelix.core.dagger

import com.cynelix.core.loaders.communication.SResponse
import com.cynelix.core.loaders.communication.ServerAddress
import com.obsavo.operators.actions.ParametrizedAction

import java.util.concurrent.atomic.AtomicBoolean

class ConfigChangeProvider(private val adConfigSetter: AdsConfigSetter,
                           private val wallpaperListSetter: WallpaperListSetter,
                           private val serverSetter: CurrentServerProvider){

    private val wasConfigurationSet = AtomicBoolean(false)

    var changeObserver: ParametrizedAction<List<ServerAddress>>? = null

    fun onConfigChange(response: SResponse){

        // getAndSet checks and marks in one atomic step, so two concurrent first calls cannot both
        // apply the setup.
        if(!wasConfigurationSet.getAndSet(true)){
            serverSetter.setServers(response)
            adConfigSetter.setAdsConfig(response)
            // An observer assigned after the first call never receives these alternative servers.
            changeObserver?.execute(response.getAlternativeServers())
        }

        wallpaperListSetter.setLists(response)
    }
}
