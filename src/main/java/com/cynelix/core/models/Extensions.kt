/*
 * Compares two download ad options. The result is true when toCompare is BOTH, or when both are
 * BEFORE, or when both are AFTER.
 */
package com.cynelix.core.models

fun EDownloadAdOption.isMatched(toCompare: EDownloadAdOption): Boolean {
    // Examples: NONE with BOTH gives true, while AFTER with BEFORE gives false.
    return  ((this == EDownloadAdOption.BEFORE && toCompare == EDownloadAdOption.BEFORE) || toCompare == EDownloadAdOption.BOTH) ||
            ((this == EDownloadAdOption.AFTER && toCompare == EDownloadAdOption.AFTER) || toCompare == EDownloadAdOption.BOTH)
}
