package com.obsavo.android.logic.initializers

import android.view.View
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.fillers.ViewProvider
import com.obsavo.operators.initializers.Initializer
import com.obsavo.operators.setups.Setup

/**
 * Collects setup steps during setupInitializer and runs them, in registration order, when
 * initialize is called. Views are looked up only then.
 */
class InitializerManger {
    /**
     * Adding a step while initialize is running throws ConcurrentModificationException.
     */
    private val steps = mutableListOf<() -> Unit>()

    fun <T> add(setup: Setup<T>, view: ViewProvider<T>) {
        // The view is looked up only when the step runs, not when it is added.
        steps += { setup.setup(view.getView()) }
    }

    fun add(initializer: Initializer) {
        steps += { initializer.initialize() }
    }

    fun addAction(action: Action) {
        steps += { action.execute() }
    }

    fun addOnClick(action: Action, view: ViewProvider<out View>) {
        steps += { view.getView().setOnClickListener { action.execute() } }
    }

    /** The action receives the clicked view. */
    fun addOnClick(action: ParametrizedAction<View>, view: ViewProvider<out View>) {
        steps += { view.getView().setOnClickListener { action.execute(it) } }
    }

    /**
     * A second call runs every step again, setting listeners twice.
     */
    fun initialize() = steps.forEach { it() }
}
