package com.obsavo.operators.values

import com.obsavo.operators.actions.ParametrizedAction

/**
 * An action that stores its parameter in this holder.
 */
fun <T> ValueHolder<T>.set(): ParametrizedAction<T> = ParametrizedAction { value = it }
