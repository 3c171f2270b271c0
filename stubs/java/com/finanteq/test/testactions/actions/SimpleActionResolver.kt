// Stand-in for the action-caller library (com.finanteq.test.testactions), which no registry
// serves: a small working replacement written from the call sites in this tree.
package com.finanteq.test.testactions.actions

import android.os.Handler
import android.os.Looper
import com.obsavo.android.AppComponentHelper
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper

/**
 * Runs one ActionCaller in the current activity: setupLogic registers the work, the initializer
 * then runs it, and returnResult hands the single result back on the main thread.
 */
abstract class SimpleActionResolver<C : ActionCaller<R>, R> {
    lateinit var caller: C
    lateinit var helper: AppComponentHelper
    private var onResult: ((R) -> Unit)? = null

    abstract fun LogicHelper.setupLogic(init: InitializerManger)

    /** Delivers the result once; later calls are ignored. */
    fun returnResult(result: R) {
        val target = onResult ?: return
        onResult = null
        if (Looper.myLooper() == Looper.getMainLooper()) target(result)
        else Handler(Looper.getMainLooper()).post { target(result) }
    }

    internal fun resolve(caller: C, helper: AppComponentHelper, onResult: (R) -> Unit) {
        this.caller = caller
        this.helper = helper
        this.onResult = onResult
        val init = InitializerManger()
        LogicHelper(helper).setupLogic(init)
        init.initialize()
    }
}
