package com.obsavo.operators.actions;

/**
 * An operation without a parameter.
 */
public interface Action {
    /**
     * Single method, so Java and Kotlin lambdas implement it, as Actions does.
     */
    void execute();
}
