package com.obsavo.operators.creators;

/**
 * Creates an R from a parameter P.
 */
public interface ParametrizedCreator<R, P> {
    /**
     * Result type comes first and parameter second, the reverse of Extractor<F, T>.
     */
    R create(P param);
}
