package com.obsavo.android.operators.fillers;

import com.obsavo.operators.fillers.ViewFiller;

/**
 * Makes a filler of values of type T bound to one view of type V.
 */
public interface ViewFillerCreator<T, V> {
    /**
     * LazyViewFiller calls this on every fill, not once per view.
     */
    ViewFiller<T> create(V view);
}
