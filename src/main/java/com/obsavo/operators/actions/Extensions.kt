package com.obsavo.operators.actions

/** Runs this action with f applied to the parameter. */
fun <T, R> ParametrizedAction<in R>.map(f: (T) -> R): ParametrizedAction<T> =
        ParametrizedAction { execute(f(it)) }

/** Runs this action, then the other, with the same parameter. */
fun <T> ParametrizedAction<in T>.and(other: ParametrizedAction<in T>): ParametrizedAction<T> =
        ParametrizedAction {
            // This runs first; other runs only if this returns normally, and both get the same
            // parameter.
            execute(it)
            other.execute(it)
        }

/** Runs this action with null. */
fun ParametrizedAction<in Nothing?>.asAction(): Action = Action { execute(null) }

/** Runs this action, ignoring the parameter. */
fun <T> Action.asParametrized(): ParametrizedAction<T> = ParametrizedAction { execute() }

/** Runs this action only for non-null parameters. */
fun <T : Any> ParametrizedAction<in T>.ifNotNull(): ParametrizedAction<T?> =
        ParametrizedAction { if (it != null) execute(it) }

/** Runs the action with a fixed parameter. */
fun <T> withStatic(action: ParametrizedAction<in T>, param: T): Action = Action { action.execute(param) }
