package com.cynelix.wallpapers3d

import com.obsavo.operators.eventbus.FilteredEventBus

/**
 * Host of the search bus: the search fragment posts queries to it, the result list listens.
 */
interface SearchEventBus {
    /**
     * Posters and listeners must share this one host to reach each other.
     */
    fun getSearchEventBus(): FilteredEventBus<String>
}
