package com.obsavo.operators.extractors;

/**
 * Derives a T from an F.
 */
public interface Extractor<F, T> {
    /**
     * Actions.wrap and ViewFillersWrapper.iconSrc call this on every use.
     */
    T from(F value);
}
