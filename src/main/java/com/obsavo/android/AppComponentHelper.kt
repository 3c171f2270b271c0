package com.obsavo.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Parcelable
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.finanteq.test.testactions.actions.ActionCaller
import com.finanteq.test.testactions.actions.SimpleActionResolver
import com.obsavo.android.actions.DefaultResolver
import com.obsavo.android.activities.builder.IWindowCaller
import com.obsavo.android.intentCaller.PARAMETER_KEY
import com.obsavo.android.intentCaller.getParameter
import com.obsavo.operators.actions.ParametrizedAction

/**
 * Starts activities and runs ActionCallers for an activity or fragment host. The host forwards
 * onActivityResult and onRequestPermissionsResult here. Activity results are matched by request
 * code, given by registration order, so callbacks rebuilt after recreation still get them.
 */
class AppComponentHelper private constructor(private val host: FragmentActivity?, private val fragment: Fragment?) {
    constructor(activity: FragmentActivity) : this(activity, null)
    constructor(fragment: Fragment) : this(null, fragment)

    /**
     * Index i holds the callback for request code RESULT_CODES + i, so the third registration
     * answers code 1002. Entries are only appended, which keeps codes stable. Registering in the
     * same order on a new helper after recreation gives the same codes.
     */
    private val resultActions = mutableListOf<(Parcelable?) -> Unit>()
    /**
     * Each entry is removed when answered, so a second answer for the same code is ignored. A code
     * not in the map, for example one sent to an earlier helper, is ignored as well.
     */
    private val permissionRequests = mutableMapOf<Int, (Boolean) -> Unit>()
    /**
     * Result codes start at 1000 and permission codes at 2000. The two ranges stay apart only
     * while fewer than 1000 result callbacks are registered.
     */
    private var nextPermissionCode = PERMISSION_CODES

    /**
     * For a fragment helper this throws IllegalStateException while the fragment is not attached.
     */
    val activity: FragmentActivity get() = host ?: fragment!!.requireActivity()
    val context: Context get() = activity

    /**
     * Starting through the fragment sends the result to the fragment's onActivityResult, which
     * forwards it here. Starting through the activity would deliver it to the activity instead.
     */
    val windowCaller = IWindowCaller { intent, requestCode ->
        if (fragment != null) fragment.startActivityForResult(intent, requestCode)
        else activity.startActivityForResult(intent, requestCode)
    }

    /** Starts the activity with the executed value as its parameter. */
    @JvmName("callActivity")
    fun call(activityClass: Class<out Activity>): ParametrizedAction<Parcelable> = ActivityCallAction(activityClass, null)

    /**
     * Typed as ActivityCallAction so onResultData can be chained. The parameter is cast to
     * Parcelable only at execute.
     */
    fun <P, A : Activity> call(activityClass: Class<A>): ActivityCallAction<P> = ActivityCallAction(activityClass, null)

    /** Creates the caller from the executed value and runs its @DefaultResolver. */
    fun <P, C : ActionCaller<*>> call(creator: (P) -> C): CallerAction<P, C> = CallerAction(creator, null)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Codes outside the registered range return without action, including other requests and
        // permission codes. For example, code 2000 gives index 1000, and code 5 gives index -995;
        // getOrNull returns null for both.
        val action = resultActions.getOrNull(requestCode - RESULT_CODES) ?: return
        // Cancellation, or RESULT_OK without data or without a parameter, gives the callback null.
        action(if (resultCode == Activity.RESULT_OK) data?.getParameter() else null)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        // An empty grantResults, as when the request is interrupted, counts as denied.
        permissionRequests.remove(requestCode)
                ?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }

    /** Answers true at once when all are granted, else after the runtime permission request. */
    fun requestPermissions(permissions: List<String>, result: (Boolean) -> Unit) {
        // An empty list passes all(), so the callback gets true without any request.
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            return result(true)
        }
        // A code is used up only when a request is actually sent.
        val code = nextPermissionCode++
        permissionRequests[code] = result
        if (fragment != null) fragment.requestPermissions(permissions.toTypedArray(), code)
        else ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), code)
    }

    @Suppress("UNCHECKED_CAST")
    private fun resolve(caller: ActionCaller<*>, onResult: (Any?) -> Unit) {
        // The caller class must carry @DefaultResolver. The resolver class needs an accessible
        // no-arg constructor, or reflection throws.
        val type = caller.javaClass.getAnnotation(DefaultResolver::class.java)?.defaultResolver
                ?: throw IllegalStateException("${caller.javaClass.name} has no @DefaultResolver")
        val resolver = type.java.getDeclaredConstructor().newInstance() as SimpleActionResolver<ActionCaller<Any?>, Any?>
        resolver.resolve(caller as ActionCaller<Any?>, this, onResult)
    }

    /** Starts an activity with the parameter; for result when a request code is set. */
    inner class ActivityCallAction<P> internal constructor(
            private val activityClass: Class<out Activity>,
            private val requestCode: Int?
    ) : ParametrizedAction<P> {
        override fun execute(param: P) {
            // A param that is neither Parcelable nor null fails here with ClassCastException.
            val intent = Intent(activity, activityClass).putExtra(PARAMETER_KEY, param as Parcelable?)
            // Without a request code no result ever comes back.
            if (requestCode == null) activity.startActivity(intent) else windowCaller.call(intent, requestCode)
        }

        /** The action gets the returned parameter, or null when cancelled or absent. */
        @Suppress("UNCHECKED_CAST")
        fun <R> onResultData(action: ParametrizedAction<R>): ParametrizedAction<P> {
            // Every call registers a new code, even for the same action. The first call on a
            // helper gets 1000.
            resultActions += { action.execute(it as R) }
            // A new action carries the code; the receiver itself keeps starting without a result.
            return ActivityCallAction(activityClass, RESULT_CODES + resultActions.size - 1)
        }
    }

    /** Runs the created ActionCaller; onResult receives its result on the main thread. */
    inner class CallerAction<P, C : ActionCaller<*>> internal constructor(
            private val creator: (P) -> C,
            private val resultAction: ParametrizedAction<Any?>?
    ) : ParametrizedAction<P> {
        /**
         * With no resultAction the resolver's result is dropped.
         */
        override fun execute(param: P) = resolve(creator(param)) { resultAction?.execute(it) }

        /**
         * The cast is unchecked. The action must accept the resolver's result type, or it fails
         * when the result arrives.
         */
        @Suppress("UNCHECKED_CAST")
        fun onResult(action: ParametrizedAction<out Any?>): ParametrizedAction<P> =
                CallerAction(creator, action as ParametrizedAction<Any?>)
    }

    private companion object {
        const val RESULT_CODES = 1000
        const val PERMISSION_CODES = 2000
    }
}
