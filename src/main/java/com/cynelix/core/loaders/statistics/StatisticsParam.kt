package com.cynelix.core.loaders.statistics

/**
 * A favourite change to report: the wallpaper and its new state.
 */
class StatisticsParam(val itemId: Int, val favourite: Boolean)
