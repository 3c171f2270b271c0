package com.obsavo.operators.actions;

/**
 * An operation on one parameter. Java on purpose: Kotlin implementations may declare the parameter
 * nullable or not.
 */
public interface ParametrizedAction<T> {
    /**
     * Extensions.kt adds map, and, asAction and ifNotNull to this type.
     */
    void execute(T param);
}
