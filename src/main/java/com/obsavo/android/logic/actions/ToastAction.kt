package com.obsavo.android.logic.actions

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.obsavo.android.activities.lifecycle.LifecycleNotifier
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.eventbus.EventBus
import com.obsavo.operators.eventbus.EventListener
import com.obsavo.operators.matchers.Matcher

/**
 * Shows a toast on the main thread. When the context is a screen that is not resumed, the toast
 * waits for the next ON_RESUME on the lifecycle bus and is shown once then.
 */
class ToastAction(private val context: Context, private val lifecycleBus: EventBus<LifecycleNotifier>) :
    ParametrizedAction<ToastAction.ToastParam>
{
    class ToastParam(val text: String, val duration: ToastDuration)

    enum class ToastDuration { SHORT, LONG }

    override fun execute(param: ToastParam) {
        // A context without a lifecycle, such as the application, shows the toast at once.
        val owner = context as? LifecycleOwner
        if (owner == null || owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            show(param)
            return
        }
        // The listener stays registered until the bus is cleared. The flag keeps later resumes
        // from repeating the toast.
        var pending = true
        lifecycleBus.register(Matcher { it == LifecycleNotifier.ON_RESUME }, EventListener {
            if (pending) {
                pending = false
                show(param)
            }
        })
    }

    private fun show(param: ToastParam) {
        val length = if (param.duration == ToastDuration.LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        // Posting lets execute run on any thread. The application context does not keep the screen
        // alive.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context.applicationContext, param.text, length).show() }
    }
}
