package com.obsavo.android.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.obsavo.android.AppComponentHelper
import com.obsavo.android.RestoredValues
import com.obsavo.android.activities.lifecycle.LifecycleNotifier
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.operators.eventbus.EventBus
import com.obsavo.operators.eventbus.FilteredEventBus
import com.obsavo.operators.fillers.ViewProvider
import com.obsavo.operators.values.ValueHolder

/**
 * Base of the app's fragments: inflates the layout and, in onActivityCreated while not yet
 * initialized, lets the subclass register its setup steps and runs them. Lifecycle listeners
 * live as long as the view and are dropped before each new setup.
 */
abstract class BaseInitializerFragment : Fragment() {
    /**
     * While true, onActivityCreated skips setup, even when a new view is created. It is public, so
     * other code can reset it.
     */
    var wasInitialized = false
    private var appHelper: AppComponentHelper? = null
    private val restoredValues = RestoredValues()
    private val lifecycleBus = FilteredEventBus<LifecycleNotifier>()

    protected abstract fun getLayoutResourceId(): Int

    protected abstract fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutResourceId(), container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (wasInitialized) return
        // Listeners from an earlier setup are dropped, so they do not fire alongside the new ones.
        lifecycleBus.clear()
        // Forces a new helper, so result codes registered by the new setup start at 1000 again in
        // the same order.
        appHelper = null
        // Must precede setupInitializer so holders created there read the saved state.
        restoredValues.saved = savedInstanceState
        val manger = InitializerManger()
        setupInitializer(manger, savedInstanceState)
        // Runs after onCreateView, so view lookups in the steps find the inflated views.
        manger.initialize()
        // Set only after all steps run. If a step throws, the next onActivityCreated tries again.
        wasInitialized = true
    }

    /** Looks the view up in this fragment's root on every getView call; null once the root is gone. */
    fun <T : View> view(@IdRes id: Int): ViewProvider<T> = ViewProvider { view?.findViewById<T>(id) }

    /** A helper for this fragment; a new one after each setup. */
    fun getHelper(): AppComponentHelper = appHelper ?: AppComponentHelper(this).also { appHelper = it }

    /** A holder restored from the saved state (else null) and saved with the fragment. */
    fun <T> createRestoredValueHolder(key: String): ValueHolder<T> = restoredValues.create(key, null as T)

    /** The nearest parent fragment, else the activity, that is a T. */
    fun <T> getParent(type: Class<T>): T {
        var parent = parentFragment
        while (parent != null) {
            if (type.isInstance(parent)) return type.cast(parent)
            parent = parent.parentFragment
        }
        // Throws ClassCastException if the activity is not a T, and IllegalStateException when
        // detached.
        return type.cast(requireActivity())
    }

    fun getLifecycleEventBus(): EventBus<LifecycleNotifier> = lifecycleBus

    /** The lifecycle bus, whose listeners are dropped with the view. */
    fun getSafeLifecycleBus(): EventBus<LifecycleNotifier> = lifecycleBus

    override fun onResume() {
        super.onResume()
        lifecycleBus.notifyEvent(LifecycleNotifier.ON_RESUME)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lifecycleBus.notifyEvent(LifecycleNotifier.ON_SAVE_STATE_INSTANCE)
        // Runs after the ON_SAVE_STATE_INSTANCE listeners, so their last holder updates get saved.
        restoredValues.save(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners that touch the old views are dropped with them.
        lifecycleBus.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If no helper exists yet, a new empty one is created, and the result is ignored.
        getHelper().onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getHelper().onRequestPermissionsResult(requestCode, grantResults)
    }
}
