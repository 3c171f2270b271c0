package com.obsavo.android.modern.logic

import com.obsavo.android.AppComponentHelper

/**
 * Receiver of SimpleActionResolver.setupLogic: gives the resolver the host's helper.
 */
class LogicHelper(val helper: AppComponentHelper)
