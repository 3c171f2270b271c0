/*
 * Resolves DownloadFileAction by building a DownloadWallpaperAction and registering an action that
 * starts it with the caller's wallpaper ID. Every outcome is returned as a copy of the caller's
 * ActionValues. A successful download sets file to the downloaded file, and a failure sets file to
 * null. The wallpaper option also comes from the caller's parameters.
 */
package com.cynelix.wallpapers3d.actions

import android.view.View
import com.finanteq.test.testactions.actions.SimpleActionResolver
import com.cynelix.wallpapers3d.preview.DownloadWallpaperAction
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.operators.actions.Action
import com.obsavo.operators.callbacks.ActionCallback
import com.obsavo.operators.fillers.ViewProvider
import com.obsavo.operators.values.ValueProvider
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.File

class DownloadFileActionResolver : SimpleActionResolver<DownloadFileAction, ActionValues> () {

    override fun LogicHelper.setupLogic(init: InitializerManger) {

        val downloadAction = DownloadWallpaperAction(
                helper.activity,
                object : ViewProvider<View> {
                    override fun getView(): View? {
                        // No view is supplied to the download action; the provider always returns
                        // null.
                        return null
                    }
                },
                object : ActionCallback<File?, Void> {
                    override fun onFailure(failure: Void?) {
                        // Failure still returns a result, so the caller can tell it apart from
                        // success only by the null file.
                        returnResult(caller.param.copy(file = null))
                    }

                    override fun onResponse(response: File?) {
                        returnResult(caller.param.copy(file = response))
                    }

                },
                object : ValueProvider<WallpaperOption> {
                    override fun getValue(): WallpaperOption {
                        // Read from caller.param on each getValue call, not captured when the
                        // provider is created.
                        return caller.param.option
                    }
                }
        )
        // Only the download action is built during setupLogic. The download itself begins when
        // this registered Action is executed.
        init.addAction(object : Action {
            override fun execute() {
                downloadAction.execute(caller.param.wallpaperId)
            }
        })
    }

}
