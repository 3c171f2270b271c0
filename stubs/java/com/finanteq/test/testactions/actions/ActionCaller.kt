// Stand-in for the action-caller library (com.finanteq.test.testactions), which no registry
// serves: a small working replacement written from the call sites in this tree.
package com.finanteq.test.testactions.actions

import android.os.Parcelable

/**
 * A request run by the resolver named in its @DefaultResolver; R is the type of its result.
 */
interface ActionCaller<out R> : Parcelable
