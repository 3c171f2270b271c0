/*
 * Builds the screen's flow in setupInitializer. Each option button hides the buttons, shows
 * progress and starts a download of the wallpaper. The download result then branches into the
 * system "set as" chooser, a plain download, or a cut of the scrolled-to part. Every success ends
 * in finishAction, which returns the values and finishes. A failed download or preview load brings
 * the buttons back with a toast. Separately, the preview is loaded with Fresco and scrolled to the
 * wallpaper's frame.
 */
package com.cynelix.wallpapers3d.setwallpaper

import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.Toast
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.cynelix.core.models.EDownloadAdOption
import com.cynelix.core.statics.BaseAppContext
import com.cynelix.wallpapers3d.BaseActivity
import com.cynelix.wallpapers3d.R
import com.cynelix.wallpapers3d.actions.ActionValues
import com.cynelix.wallpapers3d.actions.DownloadFileAction
import com.cynelix.wallpapers3d.actions.ShowFullscreenAdAction
import com.obsavo.android.hide
import com.obsavo.android.intentCaller.PARAMETER_KEY
import com.obsavo.android.intentCaller.getParameter
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.show
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.wallpaper_support.files.GenericFileProvider
import com.obsavo.wallpaper_support.helpers.WallpaperOption

/**
 * Shows the wallpaper at full height so the user scrolls to the frame they want, then sets it on
 * the home or lock screen, downloads it, or hands it to the system's "set as". Returns the
 * ActionValues of what was done (option, file) under PARAMETER_KEY.
 */
class SetWallpaperActivity : BaseActivity() {

    override fun getActivityLayout(): Int = R.layout.activity_set_wallpaper

    override fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?) {
        // The activity must be started with SetWallpaperParameters. Without them, the !! throws
        // and creation fails.
        val entry = intent.getParameter<SetWallpaperParameters>()!!.entry
        val scroll = view<HorizontalScrollView>(R.id.set_scroll_view)
        val image = view<SimpleDraweeView>(R.id.set_image_view)
        val buttons = view<View>(R.id.set_buttons)
        val progress = view<View>(R.id.set_progress)
        // Values of the download the cut step works on; kept across re-creation for its result.
        val downloaded = createRestoredValueHolder("SetWallpaperValues", ActionValues(entry.itemId, WallpaperOption.SET_WALLPAPER))

        // The after-action ad (if configured) plays before the result goes back.
        val finishAction = ShowFullscreenAdAction(this) {
            setResult(RESULT_OK, Intent().putExtra(PARAMETER_KEY, it))
            finish()
        }
        // copy keeps the option and file and only marks the ad stage as AFTER.
        val done = { values: ActionValues -> finishAction.execute(values.copy(adState = EDownloadAdOption.AFTER)) }
        val failed = {
            progress.view.hide()
            buttons.view.show()
            Toast.makeText(this, R.string.setwallpaper_failed, Toast.LENGTH_SHORT).show()
        }

        // Screen size, current scroll and laid-out image size are read when the cut runs, so the
        // cut gets the position the user scrolled to.
        val cut = getHelper().call<ActionValues, CutWallpaperAction> {
            val screen = Point().also { windowManager.defaultDisplay.getSize(it) }
            val content = image.view.let { Point(it.width, it.height) }
            CutWallpaperAction(it.file, screen, scroll.view.scrollX, content, it.option)
        }.onResult(ParametrizedAction<Void?> { done(downloaded.value) })

        val download = getHelper().call<ActionValues, DownloadFileAction> { DownloadFileAction(it) }
                .onResult(ParametrizedAction<ActionValues> { values ->
                    val file = values.file
                    when {
                        // A null file means the download failed.
                        file == null -> failed()
                        // done runs right after the chooser starts, without waiting for the user's
                        // pick.
                        values.option == WallpaperOption.SET_BY_SYSTEM_INTENT -> {
                            setAs(GenericFileProvider.getUriForFile(this, file))
                            done(values)
                        }
                        // A plain download needs no cut; the downloaded file is the result.
                        values.option == WallpaperOption.DOWNLOAD -> done(values)
                        else -> {
                            // Stored before the cut starts, because the cut's result is Void and
                            // its handler reads these values from the holder.
                            downloaded.value = values
                            cut.execute(values)
                        }
                    }
                })

        // For example, the lock button starts a download with SET_ON_LOCKSCREEN, which then
        // reaches the cut.
        val options = mapOf(
                R.id.set_home_button to WallpaperOption.SET_WALLPAPER,
                R.id.set_lock_button to WallpaperOption.SET_ON_LOCKSCREEN,
                R.id.set_download_button to WallpaperOption.DOWNLOAD,
                R.id.set_system_button to WallpaperOption.SET_BY_SYSTEM_INTENT)
        for ((id, option) in options) {
            init.addOnClick(Action {
                // Hidden until failed() shows them again, so no second option can start while a
                // download runs.
                buttons.view.hide()
                progress.view.show()
                download.execute(ActionValues(entry.itemId, option))
            }, view<View>(id))
        }

        // The buttons appear once the image is laid out, scrolled to the wallpaper's frame (kadr
        // is its centre as a percentage of the width).
        init.addAction(Action {
            val listener = object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    // With no info or a zero height, the aspect ratio cannot be computed, so the
                    // image is left as it is.
                    if (imageInfo == null || imageInfo.height == 0) return
                    // For example, a 2160×1920 image gives 1.125, so at full height the view is
                    // wider than a portrait screen and scrolls.
                    image.view.aspectRatio = imageInfo.width.toFloat() / imageInfo.height
                    progress.view.hide()
                    // Posting waits for the layout with the new aspect ratio, so the widths read
                    // inside are final.
                    image.view.post {
                        val centre = image.view.width * entry.kadr / 100
                        // For example, width 2160 and kadr 60 give centre 1296. With a scroll view
                        // 1080 wide, this scrolls to 756. HorizontalScrollView clamps values past
                        // either end.
                        scroll.view.scrollTo(centre - scroll.view.width / 2, 0)
                        buttons.view.show()
                    }
                }

                // A preview load failure reuses failed(), so the buttons show and the toast
                // appears even though no download was tried.
                override fun onFailure(id: String?, throwable: Throwable?) = failed()
            }
            // The preview loads the current server's set address for this wallpaper.
            val server = BaseAppContext.getDaggerComponent().getCurrentServer().currentServer
            image.view.controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(listener)
                    .setUri(Uri.parse(server.getSetAddress(entry.itemId)))
                    .build()
        })
    }

    /**
     * Lets the user pick the app that sets the image (the system's "set as" chooser).
     */
    private fun setAs(uri: Uri) {
        // ACTION_ATTACH_DATA with an image type is the system's "set as" action. The read grant
        // lets the chosen app open the content Uri.
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
                .setDataAndType(uri, "image/*")
                .putExtra("mimeType", "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser asks the user to pick an app on every call instead of using a default.
        startActivity(Intent.createChooser(intent, getString(R.string.setwallpaper_set_as)))
    }
}
