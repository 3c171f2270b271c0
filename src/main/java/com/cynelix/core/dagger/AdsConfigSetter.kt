package com.cynelix.core.dagger

import com.cynelix.core.loaders.communication.AdsConfiguration

/**
 * Receives the ad flags of a configuration response.
 */
interface AdsConfigSetter {

    /**
     * SResponse is one such configuration, with defaults for the flags a reply lacks.
     */
    fun setAdsConfig(response: AdsConfiguration)
}
