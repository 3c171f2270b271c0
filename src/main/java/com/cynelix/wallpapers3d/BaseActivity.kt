package com.cynelix.wallpapers3d

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.obsavo.android.AppComponentHelper
import com.obsavo.android.RestoredValues
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.operators.fillers.ViewProvider
import com.obsavo.operators.values.ValueHolder

/**
 * Base of the app's activities: sets the layout, lets the subclass register its setup steps in
 * setupInitializer on every creation, then runs them.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Built on first use, which may be a result callback.
     */
    private val appHelper by lazy { AppComponentHelper(this) }
    private val restoredValues = RestoredValues()

    protected abstract fun getActivityLayout(): Int

    protected abstract fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getActivityLayout())
        // Set before setupInitializer, which is where the restored holders get created.
        restoredValues.saved = savedInstanceState
        val manger = InitializerManger()
        // Runs on every creation, including re-creation, so the subclass registers its steps again
        // each time.
        setupInitializer(manger, savedInstanceState)
        // Steps run only after all of them are registered.
        manger.initialize()
    }

    /** Looks the view up on every getView call. */
    fun <T : View> view(@IdRes id: Int): ViewProvider<T> = ViewProvider { findViewById<T>(id) }

    fun getHelper(): AppComponentHelper = appHelper

    /** A holder restored from the saved state (else defaultValue) and saved with the activity. */
    fun <T> createRestoredValueHolder(key: String, defaultValue: T): ValueHolder<T> = restoredValues.create(key, defaultValue)

    fun getModernDialogManager(): FragmentManager = supportFragmentManager

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, adding the holders' values to the same bundle.
        restoredValues.save(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        appHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes only the code and the results; the permission names are dropped.
        appHelper.onRequestPermissionsResult(requestCode, grantResults)
    }
}
