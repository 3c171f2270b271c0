/*
 * Shows a wallpaper preview that pages through params.elements, loads each entry's preview image
 * from the current server with Fresco, and pans it once loaded. setupInitializer wires the buttons
 * into composed actions. Navigation updates currentPosition, whose veto also updates
 * currentWallpaper, then reloads the image and refreshes the favourite icon. Share and set pass
 * through a fullscreen ad action; share first asks for storage permission and downloads the file.
 * actionHolder and currentPositionHolder survive recreation, while lockAnimation, scrollOut and
 * downloadFile are shared between callbacks and AnimateActionRunnable.
 */
package com.cynelix.wallpapers3d.preview2

import android.Manifest
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.daimajia.androidanimations.library.BaseViewAnimator
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.cynelix.core.WallpaperFavoriteStateManager
import com.cynelix.core.dagger.AdsConfigProvider
import com.cynelix.core.models.EDownloadAdOption
import com.cynelix.core.models.WallpaperEntry
import com.cynelix.core.statics.BaseAppContext
import com.cynelix.wallpapers3d.BaseActivity
import com.cynelix.wallpapers3d.R
import com.cynelix.wallpapers3d.actions.ActionValues
import com.cynelix.wallpapers3d.actions.ButtonAnimationAction
import com.cynelix.wallpapers3d.actions.DownloadFileAction
import com.cynelix.wallpapers3d.actions.FavouriteStateChangeAction
import com.cynelix.wallpapers3d.actions.ShowFullscreenAdAction
import com.cynelix.wallpapers3d.actions.ShowPermissionSnackbar
import com.cynelix.wallpapers3d.helpers.AdsSetup
import com.cynelix.wallpapers3d.preview.ShowWallpaperInfoAction
import com.cynelix.wallpapers3d.setwallpaper.SetWallpaperActivity
import com.cynelix.wallpapers3d.setwallpaper.SetWallpaperParameters
import com.obsavo.android.helpers.permission.PermissionActionCaller
import com.obsavo.android.hide
import com.obsavo.android.show
import com.obsavo.android.intentCaller.getParameter
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.operators.fillers.LazyViewFiller
import com.obsavo.android.logic.viewfillers.ViewFillersWrapper
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ActionWrappers
import com.obsavo.operators.actions.Actions
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.actions.and
import com.obsavo.operators.actions.asAction
import com.obsavo.operators.actions.asParametrized
import com.obsavo.operators.actions.ifNotNull
import com.obsavo.operators.actions.map
import com.obsavo.operators.actions.withStatic
import com.obsavo.operators.extractors.Extractor
import com.obsavo.operators.fillers.ViewFiller
import com.obsavo.operators.fillers.ViewProvider
import com.obsavo.operators.matchers.MatchQueue
import com.obsavo.operators.matchers.Matcher
import com.obsavo.operators.setups.Setup
import com.obsavo.operators.values.ValueHolder
import com.obsavo.operators.values.ValueProvider
import com.obsavo.operators.values.set
import com.obsavo.wallpaper_support.actions.ShareStates
import com.obsavo.wallpaper_support.actions.ShareWallpaperAction
import com.obsavo.wallpaper_support.files.GenericFileProvider
import com.obsavo.wallpaper_support.helpers.WallpaperOption

import java.io.File

import kotlin.properties.Delegates

class WallpaperPreviewActivity2: BaseActivity() {
    /**
     * When true, AnimateActionRunnable jumps to its start offset instead of animating. setStatus
     * sets it, and changeWallpaperAction clears it.
     */
    var lockAnimation = false
    /**
     * Holds the last animator built by AnimateActionRunnable; the stop action cancels it while it
     * is running.
     */
    var scrollOut: BaseViewAnimator? = null
    /**
     * Holds the file from the latest DOWNLOAD result and is null until one arrives. The overlay's
     * button opens it.
     */
    var downloadFile: File? = null
    private lateinit var currentPositionHolder: ValueHolder<Int>
    private lateinit var actionHolder: ValueHolder<ActionValues>
    lateinit var params: PreviewActivityParam
    lateinit var shareAction: ParametrizedAction<ActionValues>
    lateinit var setAction: ParametrizedAction<ActionValues>

    lateinit var currentWallpaper: WallpaperEntry

    /**
     * The callback acts only on values whose adState is BEFORE: SHARE runs shareAction and
     * GO_TO_SET runs setAction. Any other combination, including the AFTER state sent after
     * sharing, does nothing.
     */
    private val fullAdAction by lazy {
        ShowFullscreenAdAction(this, {
            if (it.option == WallpaperOption.SHARE && it.adState == EDownloadAdOption.BEFORE) {
                shareAction.execute(it)
            } else if (it.option == WallpaperOption.GO_TO_SET && it.adState == EDownloadAdOption.BEFORE) {
                setAction.execute(it)
            }
        })
    }

    // Rejects positions outside the element list and keeps currentWallpaper in sync.
    private var currentPosition: Int by Delegates.vetoable(0) { _, _, newValue ->
        if (newValue >= 0 && newValue < params.elements.size) {
            currentWallpaper = params.elements[newValue]
            true
        } else {
            // A rejected value leaves both currentPosition and currentWallpaper unchanged.
            return@vetoable false
        }
    }

    override fun setupInitializer(init: InitializerManger, savedInstanceState: Bundle?) {
        // The !! throws if the launching intent carries no PreviewActivityParam.
        params = intent.getParameter<PreviewActivityParam>()!!
        // Restored after recreation; on first start it is the index of the selected entry, or 0
        // (the first entry) if that entry is missing, so the veto accepts it and currentWallpaper
        // is set.
        currentPositionHolder = createRestoredValueHolder(
                "CurrentPositionHolder",
                params.elements.indexOf(params.selected).coerceAtLeast(0),
        )
        // Assigning through the delegate is what first sets currentWallpaper, so elements must be
        // non-empty; otherwise the veto rejects the value and currentWallpaper stays unassigned.
        currentPosition = currentPositionHolder.value

        // The default is a placeholder with id -1 and no file; the share flow stores real values
        // before reading this holder.
        actionHolder = createRestoredValueHolder("ActionValueHolder", ActionValues(-1, WallpaperOption.DOWNLOAD, null, EDownloadAdOption.NONE))

        // The provider reads currentWallpaper when it is called, so the favourite icon follows
        // whichever entry is current at that moment.
        val setFavState = Actions.withDynamicParam(
                Actions.fill(
                        getFavoriteButtonViewFiller()
                ), object : ValueProvider<Boolean> {
            override fun getValue(): Boolean {
                return WallpaperFavoriteStateManager.getWallpaperFavouriteState(this@WallpaperPreviewActivity2, ValueProvider { currentWallpaper }).value
            }
        })

        // Must be assigned before any ad callback runs, because fullAdAction reads shareAction
        // when the callback fires.
        shareAction = getAfterAdShareAction()
        val stopAnimationAction = getStopAnimationAction()
        val horizontalScrollView = findViewById<HorizontalScrollView>(R.id.horizontal_scroll_view)
        // Binds the scroll view as a fixed argument, so stopping the pan needs no parameter.
        val animationStop = withStatic(stopAnimationAction, horizontalScrollView)
        // Ignores its input and always loads params.elements[currentPosition], so startup, Try
        // Again and navigation can all trigger it as a plain Action.
        val showWallpaper = showWallpaperAction(animationStop).map { _: Any? -> params.elements[currentPosition] }.asAction()

        // Handles results from the set-wallpaper screen and the download flow. Only DOWNLOAD,
        // SET_WALLPAPER and SET_ON_LOCKSCREEN produce the overlay: the pan stops, the matching
        // text and icon appear, the overlay fades in over 500 ms, and it fades out from 2000 ms to
        // 3000 ms.
        val setStatus = object : ParametrizedAction<ActionValues> {
            override fun execute(values: ActionValues) {
                // This is set before the option check, so it takes effect for every result,
                // including options that show no overlay.
                lockAnimation = true
                val text: String? = when (values.option) {
                    WallpaperOption.DOWNLOAD -> getString(R.string.download_complete)
                    WallpaperOption.SET_WALLPAPER,
                    WallpaperOption.SET_ON_LOCKSCREEN -> getString(R.string.wallpaper_set)
                    else -> null
                }
                if (text != null) {
                    animationStop.execute()

                    findViewById<TextView>(R.id.wallapaper_set_view_text).text = text

                    // The open button is shown only for downloads, because it relies on
                    // downloadFile.
                    if (values.option == WallpaperOption.DOWNLOAD) {
                        downloadFile = values.file
                        findViewById<ImageView>(R.id.wallapaper_set_view_image).setImageResource(R.drawable.ic_wallpaper_downloaded)
                        findViewById<Button>(R.id.wallapaper_set_view_btn).show()
                    } else {
                        findViewById<ImageView>(R.id.wallapaper_set_view_image).setImageResource(R.drawable.ic_wallpaper_set)
                        findViewById<Button>(R.id.wallapaper_set_view_btn).hide()
                    }

                    YoYo.with(Techniques.FadeIn)
                            .duration(500)
                            .onStart {
                                // Alpha is zeroed before showing so the overlay does not appear at
                                // full opacity before the fade-in starts.
                                findViewById<LinearLayout>(R.id.wallapaper_set_view).alpha = 0.0f
                                findViewById<LinearLayout>(R.id.wallapaper_set_view).show()
                            }
                            .playOn(findViewById(R.id.wallapaper_set_view))

                    YoYo.with(Techniques.FadeOut)
                            .duration(1_000)
                            .delay(2_000)
                            .onEnd {
                                // The overlay is reset to transparent and hidden, so the next
                                // fade-in starts from the same state.
                                findViewById<LinearLayout>(R.id.wallapaper_set_view).alpha = 0.0f
                                findViewById<LinearLayout>(R.id.wallapaper_set_view).hide()
                            }
                            .playOn(findViewById(R.id.wallapaper_set_view))
                }
            }
        }

        // Opens SetWallpaperActivity for whatever entry is current at call time. Its result data
        // goes to setStatus wrapped by ifNotNull.
        setAction = getHelper().call<SetWallpaperParameters, SetWallpaperActivity>(SetWallpaperActivity::class.java)
                .onResultData(setStatus.ifNotNull())
                .map { SetWallpaperParameters(currentWallpaper) }

        val onAction = onButtonClick(showWallpaper, setFavState, setStatus)

        // Each binding pairs a ButtonActions tag with the clicked view: onAction animates the view
        // and uses the tag to choose a handler.
        init.addOnClick(onAction.map { ButtonActions.Previous to it }, view(R.id.btnPrevious))
        init.addOnClick(onAction.map { ButtonActions.Next to it }, view(R.id.btnNext))
        init.addOnClick(onAction.map { ButtonActions.Set to it }, view(R.id.btnSetWallpaper))
        init.addOnClick(onAction.map { ButtonActions.Favorite to it }, view(R.id.btnFavorite))
        init.addOnClick(onAction.map { ButtonActions.Share to it }, view(R.id.btnShare))
        init.addOnClick(object : Action {
            override fun execute() {
                onBackPressed()
            }
        }, view(R.id.btn_back))
        init.addOnClick(showWallpaperInfoAction(), view(R.id.btn_info))
        // Touching the scroll view stops the pan. Returning false leaves the touch unconsumed, so
        // the view still scrolls manually.
        init.add(Setup<HorizontalScrollView> {
            it.setOnTouchListener { _, _ ->
                animationStop.execute()
                false
            }
        }, ViewProvider { findViewById<HorizontalScrollView>(R.id.horizontal_scroll_view) })

        // Loads the first image at startup; Try Again reruns the same load after a failure.
        init.addAction(showWallpaper)
        init.addOnClick(showWallpaper, view(R.id.btnTryAgain))
        init.addAction(setFavState)
        // Ads in adView are set up according to the adsOnPreview flag from AdsConfigProvider.
        init.add(AdsSetup(Matcher<AdsConfigProvider> { it.adsOnPreview }), view(R.id.adView))
        init.addOnClick(object : Action {
            override fun execute() {
                // A local copy allows the null check to smart-cast. Nothing happens until a
                // download has finished.
                val file = downloadFile
                if (file != null) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    // The read grant lets the viewing app open the provider URI built for the
                    // downloaded file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val uri = GenericFileProvider.getUriForFile(this@WallpaperPreviewActivity2, file)
                    intent.setDataAndType(uri, "image/*")
                    getHelper().windowCaller.call(intent, 322)
                }
            }
        }, view(R.id.wallapaper_set_view_btn))
    }

    private fun showWallpaperInfoAction(): Action {
        // The entry is taken from currentWallpaper at execution time, not when the action is
        // built.
        return Actions.withDynamicParam(ShowWallpaperInfoAction(this, supportFragmentManager, getHelper()), object : ValueProvider<WallpaperEntry> {
            override fun getValue(): WallpaperEntry {
                return currentWallpaper
            }
        })
    }

    /**
     * Returns an action that first animates the clicked view, then dispatches on the tag through
     * the MatchQueue. Next and Previous both use changeImage, Set goes through the ad, Favorite
     * starts the favourite change, and Share starts the permission and download flow.
     */
    private fun onButtonClick(showWallpaper: Action, favouriteStateAction: Action, showStatus: ParametrizedAction<ActionValues>):
            ParametrizedAction<Pair<ButtonActions, View>> {
        val buttonClick = ButtonAnimationAction(this)
        // Position must change before showWallpaper reads currentPosition, and the favourite
        // refresh then reads the new currentWallpaper.
        val changeImage = changeWallpaperAction().and(showWallpaper.asParametrized()).and(favouriteStateAction.asParametrized())
        // The favourite icon is refreshed from the stored state once the change action returns a
        // result.
        val setFav = getHelper().call<ButtonActions, FavouriteStateChangeAction> { FavouriteStateChangeAction(currentWallpaper) }
                .onResult(favouriteStateAction.asParametrized())

        // Marking the values SHARE with adState BEFORE makes the ad callback run shareAction once
        // the permission is granted.
        val share = getShareWallpaperAction().map<ButtonActions, ActionValues> {
            ActionValues(
                    currentWallpaper.itemId,
                    WallpaperOption.SHARE,
                    null,
                    EDownloadAdOption.BEFORE,
            )
        }

        // GO_TO_SET with adState BEFORE makes the ad callback open the set-wallpaper screen
        // through setAction.
        val setWallpaper = fullAdAction.map<ButtonActions, ActionValues> {
            ActionValues(
                    currentWallpaper.itemId,
                    WallpaperOption.GO_TO_SET,
                    null,
                    EDownloadAdOption.BEFORE
            )
        }

        val matchAction = MatchQueue<ButtonActions>()
        matchAction.`when`(ButtonActions.Next).then(changeImage)
        matchAction.`when`(ButtonActions.Previous).then(changeImage)
        matchAction.`when`(ButtonActions.Set).then(setWallpaper)
        matchAction.`when`(ButtonActions.Favorite).then(setFav)
        matchAction.`when`(ButtonActions.Share).then(share)

        return buttonClick.map<Pair<ButtonActions, View>, View> { it.second }
                .and(ActionWrappers.wrapMatcher(matchAction).map<Pair<ButtonActions, View>, ButtonActions> { it.first })
    }

    /**
     * Steps the position with wrap-around: any tag other than Next, including null, moves back.
     * With 5 elements, Previous at 0 gives -1 and becomes 4, and Next at 4 gives 5 and becomes 0.
     * The new position is saved to the holder for recreation, and lockAnimation is cleared so the
     * new image animates.
     */
    private fun changeWallpaperAction(): ParametrizedAction<ButtonActions> {
        return object : ParametrizedAction<ButtonActions> {
            override fun execute(action: ButtonActions?) {
                var position = when (action) {
                    ButtonActions.Next -> currentPosition + 1
                    else -> currentPosition - 1
                }
                if (position < 0) {
                    position = params.elements.size - 1
                } else if (position == params.elements.size) {
                    position = 0
                }
                currentPosition = position

                currentPositionHolder.value = currentPosition
                lockAnimation = false
            }
        }
    }

    /**
     * Builds one listener and one builder that every load reuses. onSubmit stops the pan and shows
     * progress, onFinalImageSet sizes the view and starts the pan, and onFailure shows the error
     * message and Try Again.
     */
    private fun showWallpaperAction(stopAnimationAction: Action): ParametrizedAction<WallpaperEntry> {
        val animateAction = getAnimateAction()
        val listener = object : ControllerListener<ImageInfo> {
            override fun onSubmit(id: String?, callerContext: Any?) {
                stopAnimationAction.execute()
                findViewById<TextView>(R.id.error_message).hide()
                findViewById<Button>(R.id.btnTryAgain).hide()
                findViewById<RelativeLayout>(R.id.progressContainer).show()
            }

            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                // The view's aspect ratio is matched to the decoded image; for example, 2000x1000
                // gives 2.0. This sets the width that AnimateActionRunnable later reads.
                findViewById<SimpleDraweeView>(R.id.my_image_view).aspectRatio = (imageInfo!!.width.toFloat() / imageInfo.height.toFloat())
                findViewById<RelativeLayout>(R.id.progressContainer).hide()

                animateAction.execute()
            }

            override fun onRelease(id: String?) {
            }

            override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
            }

            override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
            }

            override fun onFailure(id: String?, throwable: Throwable?) {
                findViewById<TextView>(R.id.error_message).show()
                findViewById<Button>(R.id.btnTryAgain).show()
                findViewById<RelativeLayout>(R.id.progressContainer).hide()
            }
        }
        val builder = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
        return object : ParametrizedAction<WallpaperEntry> {
            override fun execute(originalEntry: WallpaperEntry) {
                val view = findViewById<SimpleDraweeView>(R.id.my_image_view)
                if (view != null) {
                    // Passing the current controller as oldController lets the builder reuse it
                    // for the new URI.
                    builder.oldController = view.controller
                    val currentAddress = BaseAppContext.getDaggerComponent().getCurrentServer().currentServer
                    // The URI is built from the entry's itemId using the server that is current at
                    // this call.
                    val uri = Uri.parse(currentAddress.getPreviewAddress(originalEntry.itemId))
                    view.controller = builder.setUri(uri).build()
                }
            }
        }
    }

    private fun getAnimateAction(): Action {
        return object : Action {
            override fun execute() {
                // The runnable is queued on the image view rather than run inside the listener
                // callback, so it runs later on the UI thread.
                findViewById<SimpleDraweeView>(R.id.my_image_view).post(AnimateActionRunnable(this@WallpaperPreviewActivity2))
            }
        }
    }

    private fun getStopAnimationAction(): ParametrizedAction<View> {
        return object : ParametrizedAction<View> {
            /**
             * Cancels scrollOut only while it is running, then clears any view animation left on
             * the given view.
             */
            override fun execute(scrollView: View) {
                if (scrollOut != null) {
                    if (scrollOut!!.isRunning) {
                        scrollOut!!.cancel()
                    }
                }
                scrollView.clearAnimation()
            }
        }
    }

    private fun getFavoriteButtonViewFiller(): ViewFiller<Boolean> {
        return LazyViewFiller(ViewFillersWrapper.iconSrc(
                R.id.btnFavorite,
                object : Extractor<Boolean, Int> {
                    override fun from(value: Boolean): Int {
                        // true maps to the filled favourite icon and false to the empty one.
                        return if (value) R.drawable.ic_favorite_yes else R.drawable.ic_favorite_no
                    }
                }, this), view(R.id.btnFavorite))
    }

    /**
     * Values go into actionHolder first because the permission result receives only a Boolean. If
     * granted, fullAdAction runs with the stored values; if denied, a snackbar is shown.
     */
    private fun getShareWallpaperAction(): ParametrizedAction<ActionValues> {
        val launchPermission = getHelper().call<ActionValues, PermissionActionCaller> { PermissionActionCaller(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) }
                .onResult(object : ParametrizedAction<Boolean> {
                    override fun execute(granted: Boolean) {
                        if (!granted) {
                            ShowPermissionSnackbar().execute(this@WallpaperPreviewActivity2)
                        } else {
                            fullAdAction.execute(actionHolder.value)
                        }
                    }
                })

        return actionHolder.set().and(launchPermission)
    }

    private fun getAfterAdShareAction(): ParametrizedAction<ActionValues> {
        // The share text is the app name followed by a store address built from this app's package
        // name.
        val text = getString(R.string.app_name) + " " + "https://play.google.com/store/apps/details?id=" + applicationInfo.packageName
        val afterShare = object : ParametrizedAction<ShareStates> {
            override fun execute(states: ShareStates) {
                // Sends the stored values with adState AFTER; the fullAdAction callback runs
                // nothing for that state.
                fullAdAction.execute(actionHolder.value.copy(adState = EDownloadAdOption.AFTER))
            }
        }

        val hideProgress = object : ParametrizedAction<ActionValues> {
            override fun execute(values: ActionValues) {
                findViewById<RelativeLayout>(R.id.progressContainer).hide()
            }
        }

        // Shares the downloaded file with the text above. The progress indicator is hidden once
        // the share action has been called.
        val share = getHelper().call<ActionValues, ShareWallpaperAction> { ShareWallpaperAction(it.file, text) }
                .onResult(afterShare)
                .and(hideProgress)

        val showProgress = object : ParametrizedAction<ActionValues> {
            override fun execute(values: ActionValues) {
                findViewById<RelativeLayout>(R.id.progressContainer).show()
            }
        }

        // Stores the values, shows progress, downloads the file, and then passes the download
        // result to the share step.
        return actionHolder.set()
                .and(showProgress)
                .and(getHelper().call<ActionValues, DownloadFileAction> { DownloadFileAction(it) }.onResult(share))
    }

    override fun getActivityLayout(): Int {
        return R.layout.activity_wallpaper_preview_2
    }

    /**
     * The screen size is read once, on first use by AnimateActionRunnable, and never refreshed for
     * the rest of this instance.
     */
    val measureScreen: Point by lazy {
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        Point(point.x, point.y)
    }
}
