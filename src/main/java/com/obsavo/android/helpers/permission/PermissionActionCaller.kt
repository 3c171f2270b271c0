/*
 * An ActionCaller that carries a list of permission names through a Parcel. @DefaultResolver
 * points to Resolver, which asks the helper to request those permissions and returns its true or
 * false answer as the caller's result.
 */
package com.obsavo.android.helpers.permission

import android.os.Parcel
import android.os.Parcelable
import com.finanteq.test.testactions.actions.ActionCaller
import com.finanteq.test.testactions.actions.SimpleActionResolver
import com.obsavo.android.actions.DefaultResolver
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.operators.actions.Action

/**
 * Asks for runtime permissions; the result is true when all of them are granted.
 */
@DefaultResolver(PermissionActionCaller.Resolver::class)
class PermissionActionCaller(val permissions: List<String>) : ActionCaller<Boolean> {

    override fun describeContents(): Int = 0

    /**
     * Only the permission list is written. createFromParcel reads it back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeStringList(permissions)

    /** Requests the permissions through the host activity, answering at once if already granted. */
    class Resolver : SimpleActionResolver<PermissionActionCaller, Boolean>() {
        override fun LogicHelper.setupLogic(init: InitializerManger) {
            // The request starts when the initializer runs. returnResult gets the helper's answer,
            // which may come only after the runtime permission request.
            init.addAction(Action { helper.requestPermissions(caller.permissions) { returnResult(it) } })
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PermissionActionCaller> {
            // A null list read from the parcel becomes an empty one.
            override fun createFromParcel(source: Parcel) = PermissionActionCaller(source.createStringArrayList() ?: emptyList())
            override fun newArray(size: Int) = arrayOfNulls<PermissionActionCaller>(size)
        }
    }
}
