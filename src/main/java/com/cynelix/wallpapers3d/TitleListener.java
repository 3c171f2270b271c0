package com.cynelix.wallpapers3d;

/**
 * A pager page whose title can be put back to its default when another page gets selected.
 */
public interface TitleListener {
    /**
     * Called on the pages that were not selected when the selection changes.
     */
    void resetTitle();
}
