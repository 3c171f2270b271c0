package com.obsavo.operators.actions

/**
 * An action that does nothing.
 */
object EmptyAction : Action {
    /**
     * One shared instance, for places that require an Action.
     */
    override fun execute() {}
}
