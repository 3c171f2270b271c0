// Stand-in for a phone: plays the user and the system around the app under Robolectric (activity
// stack, taps, typing, back, permission answers) and describes what the screen shows.
package com.cynelix.stub

import android.app.*
import android.content.Intent
import android.graphics.*
import android.os.Looper
import android.os.SystemClock
import android.view.*
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.*
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cynelix.core.loaders.wallpaperList.WallpapersLoader
import com.cynelix.wallpapers3d.MainActivity
import com.facebook.common.references.CloseableReference
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.CloseableImage
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs the app from MainActivity: activities the app starts are created and stacked, a finished
 * one is popped and its result delivered; intents for other apps are kept for the screen print.
 */
class Phone {
    private class Entry(val controller: ActivityController<out Activity>, val request: Intent?, val requestCode: Int)

    private val stack = ArrayList<Entry>()
    private val intents = ArrayList<String>()
    private val answered = HashSet<ShadowActivity.PermissionsRequest>()
    private var external: ShadowActivity.IntentForResult? = null
    private var toasts = 0
    private var frame: Bitmap? = null
    private val app get() = RuntimeEnvironment.getApplication()
    val server: StubServer = StubServer.shared()
    val top: Activity get() = stack.last().controller.get()

    /** True once the first activity has finished. */
    var closed = false
        private set

    fun start(): Phone {
        // A new app process: the config loader singleton of an earlier run is gone. Its load that an
        // earlier test left unanswered is let go (as loaded), else its queued loads block AsyncTask's
        // serial executor for the rest of the JVM.
        val loader = WallpapersLoader::class.java.getDeclaredField("instance").apply { isAccessible = true }
        loader.get(null)?.let { old -> listOf("wasLoaded" to true, "inProgress" to false).forEach { (name, v) ->
            (WallpapersLoader::class.java.getDeclaredField(name).apply { isAccessible = true }.get(old) as AtomicBoolean).set(v) } }
        loader.set(null, null)
        // Nor FileProvider's roots, which name an earlier test's files folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // View animations run in the frames draw() makes and tell their view when they end, as on a phone.
        ShadowView.setUseRealViewAnimations(true)
        // Frames follow the clock, so an animation runs for its time instead of ending in one idle step.
        ShadowChoreographer.setPaused(true)
        stack += Entry(Robolectric.buildActivity(MainActivity::class.java).setup(), null, -1)
        return idle()
    }

    /** Runs the main looper and its clock for about ms, following activity starts and finishes. */
    fun idle(ms: Long = 500): Phone = apply { waitFor(ms) { false } }

    /** Idles until cond holds or ms have passed; tells whether it holds. */
    fun waitFor(ms: Long = 5000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (true) {
            // Advances the looper's clock by 50 ms per step, however long the step takes in real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            follow()
            draw()
            if (cond()) return true
            if (System.currentTimeMillis() >= end) return false
            Thread.sleep(50)
        }
    }

    /** Clicks the view, or the nearest parent that listens for clicks. */
    fun tap(id: String) {
        // performClick runs only the click listener: no touch events are sent, so touch listeners
        // and the pressed state see nothing.
        val v = find(id)
        (generateSequence(v) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: v).performClick()
    }

    /** Taps item index of the RecyclerView id, scrolling to it first. */
    fun tapItem(id: String, index: Int) {
        val list = find(id) as RecyclerView
        list.scrollToPosition(index)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val item = list.findViewHolderForAdapterPosition(index)?.itemView ?: error("no item $index in $id")
        (all(item).firstOrNull { it.hasOnClickListeners() } ?: item).performClick()
    }

    /**
     * Replaces the whole text in one call, where a keyboard would send it key by key.
     */
    fun type(id: String, text: String) = (find(id) as TextView).run { requestFocus(); setText(text) }

    /** Drags the view down from its top as a finger does (pull to refresh). */
    fun pull(id: String) {
        val v = find(id)
        val t = SystemClock.uptimeMillis()
        // All five events carry the same time t, so the drag takes no time, unlike a finger's.
        for ((action, y) in listOf(0 to 5f, 2 to 60f, 2 to 200f, 2 to 400f, 1 to 400f)) v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.width / 2f, y, 0))
    }

    /** Recreates the top activity from its saved state, as a rotation does. */
    fun recreate(): Phone = apply {
        // The new window is laid out and focused at once, after the frame that already waits.
        ShadowChoreographer.setPaused(false)
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
        stack.last().controller.recreate()
        ShadowChoreographer.setPaused(true)
    }

    /** The keyboard's action key (search/done) in a text field. */
    fun enter(id: String) = (find(id) as TextView).onEditorAction(EditorInfo.IME_ACTION_SEARCH)

    /**
     * Jumps straight to page n, with none of the smooth scroll a swipe makes.
     */
    fun page(n: Int) {
        (roots().flatMap { all(it) }.filterIsInstance<ViewPager>().firstOrNull(::visible) ?: error("no pager")).setCurrentItem(n, false)
    }

    /** Back goes to the top dialog if one shows, else to the top activity. */
    @Suppress("DEPRECATION")
    fun back() = dialogs().firstOrNull()?.onBackPressed() ?: top.onBackPressed()

    fun grant(permission: String) = answer { shadowOf(app).grantPermissions(full(permission)) }

    fun deny(permission: String) = answer { shadowOf(app).denyPermissions(full(permission)) }

    /** Answers the last intent another app got for a result (e.g. the system's set-as screen). */
    fun result(ok: Boolean) {
        val r = external ?: error("no outside activity waits for a result")
        external = null
        // The answer carries only the result code, never a data intent.
        shadowOf(top).receiveResult(r.intent, if (ok) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
    }

    /** The view with that resource id name: in the top dialog first, visible ones preferred. */
    fun find(id: String): View {
        val found = roots().flatMap { all(it) }.filter { name(it) == id }
        return found.firstOrNull(::visible) ?: found.firstOrNull() ?: error("no view $id on screen")
    }

    /** What the screen shows: activity, dialogs, visible texts and images, toasts, outside intents. */
    fun screen(): String = buildString {
        follow()
        appendLine("== " + top.javaClass.simpleName + if (closed) " (finished: the app has closed)" else "")
        val fragments = (top as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty().filterIsInstance<DialogFragment>()
        for (d in dialogs()) {
            val f = fragments.firstOrNull { it.dialog === d }
            appendLine("dialog " + (f?.let { it.javaClass.simpleName + " " + it.tag } ?: d.javaClass.simpleName) + ":")
            appendViews(d.window!!.decorView, "    ")
        }
        appendViews(top.window.decorView, "  ")
        val shown = shadowOf(app).shownToasts.size
        if (shown > toasts) appendLine("toast: " + ShadowToast.getTextOfLatestToast())
        toasts = shown
        intents.forEach { appendLine("intent: $it") }
        intents.clear()
        pending()?.let { appendLine("asks permission: " + it.requestedPermissions.joinToString() + " (grant/deny)") }
    }

    private fun StringBuilder.appendViews(root: View, indent: String) {
        for (v in all(root).filter(::visible)) {
            val id = name(v) ?: "-"
            val t = (v as? TextView)?.text?.toString().orEmpty()
            when {
                v is SimpleDraweeView -> appendLine("${indent}image $id: ${image(v)}")
                v is WebView -> appendLine("${indent}web $id: ${shadowOf(v).lastLoadedUrl}")
                v is RecyclerView -> appendLine("${indent}list $id: ${v.adapter?.itemCount ?: 0} items")
                v is ViewPager -> appendLine("${indent}pager $id: page ${v.currentItem} of ${v.adapter?.count ?: 0}")
                id == "snackbar_text" -> appendLine("${indent}snackbar: $t")
                v is EditText -> appendLine("${indent}edit $id: $t" + if (t.isEmpty()) "(${v.hint ?: ""})" else "")
                v is CompoundButton -> appendLine("${indent}text $id: $t [${if (v.isChecked) "x" else " "}]")
                v is TextView -> if (t.isNotBlank()) appendLine("${indent}text $id: $t")
                v.hasOnClickListeners() && id != "-" -> appendLine("${indent}button $id")
            }
        }
    }

    /** URI of the drawee's request and whether its final image is set (with its size). */
    private fun image(v: SimpleDraweeView): String {
        val c = v.controller ?: return "(none)"
        val image = (member(c, "mFetchedImage", true) as? CloseableReference<*>)?.takeIf { it.isValid }?.get() as? CloseableImage
        val state = if (image != null) "loaded ${image.width}x${image.height}" else if (member(c, "mHasFetchFailed", true) == true) "failed" else "loading"
        return "${member(c, "getMainUri", false)} ($state)"
    }

    /**
     * Draws the windows as a phone's frames do, which moves scrollers (a pager's smooth scroll); a
     * frame carries the clock's time, which runs view animations (the refresh spinner's).
     */
    private fun draw() = roots().filter { it.width > 0 && it.height > 0 }.forEach {
        if (frame?.width != it.width || frame?.height != it.height) frame = Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)
        member(it, "mAttachInfo", true)?.let { a -> a.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }.setLong(a, SystemClock.uptimeMillis()) }
        it.draw(Canvas(frame!!))
    }

    /** Creates activities the app started, pops finished ones and hands their results back. */
    private fun follow() {
        while (true) {
            val r = shadowOf(app).nextStartedActivityForResult ?: break
            val cls = r.intent.component?.takeIf { it.packageName == app.packageName }?.let { runCatching { Class.forName(it.className) }.getOrNull() }
            if (cls != null && Activity::class.java.isAssignableFrom(cls)) {
                val previous = stack.last().controller.pause()
                @Suppress("UNCHECKED_CAST")
                stack += Entry(Robolectric.buildActivity(cls as Class<Activity>, r.intent).setup(), r.intent, r.requestCode)
                previous.stop()
            } else if (r.intent.action != "android.content.pm.action.REQUEST_PERMISSIONS") {
                intents += describe(r.intent)
                if (r.requestCode >= 0) external = r
            }
        }
        for (i in stack.size - 1 downTo 1) {
            val e = stack[i]
            if (!e.controller.get().isFinishing) continue
            val wasTop = i == stack.size - 1
            stack.removeAt(i)
            val caller = stack[i - 1].controller
            if (wasTop) caller.also { e.controller.pause() }.restart()
            val s = shadowOf(e.controller.get())
            if (e.requestCode >= 0) runCatching { shadowOf(caller.get()).receiveResult(e.request, s.resultCode, s.resultIntent) }
            if (wasTop) caller.resume().also { e.controller.stop() }
            e.controller.destroy()
        }
        if (stack.size == 1 && top.isFinishing) closed = true
    }

    private fun describe(intent: Intent): String = buildString {
        append(intent.action ?: intent.component?.className)
        intent.data?.let { append(" data=$it") }
        intent.type?.let { append(" type=$it") }
        intent.extras?.let { b ->
            for (k in b.keySet()) {
                @Suppress("DEPRECATION") val v = b.get(k)
                append(" $k=" + if (v is Intent) "[" + describe(v) + "]" else if (v is Array<*>) v.contentToString() else v)
            }
        }
    }

    private fun pending(): ShadowActivity.PermissionsRequest? =
        stack.asReversed().firstNotNullOfOrNull { e -> shadowOf(e.controller.get()).lastRequestedPermission?.takeIf { it !in answered } }

    /** Changes a permission, then answers the pending request with the app's current grants. */
    private fun answer(change: () -> Unit) {
        change()
        val r = pending() ?: return
        answered += r
        val a = stack.asReversed().first { shadowOf(it.controller.get()).lastRequestedPermission === r }.controller.get()
        // As the system's answer does: else the activity refuses every later request at once.
        Activity::class.java.getDeclaredField("mHasCurrentPermissionsRequest").apply { isAccessible = true }.setBoolean(a, false)
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, IntArray(r.requestedPermissions.size) { a.checkSelfPermission(r.requestedPermissions[it]) })
    }

    private fun full(permission: String) = if ('.' in permission) permission else "android.permission.$permission"

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed()

    private fun roots(): Sequence<View> = (dialogs().mapNotNull { it.window?.decorView } + top.window.decorView).asSequence()

    private fun all(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(all(v.getChildAt(i)))
    }

    private fun visible(v: View) = v.isShown && (v.width == 0 && v.height == 0 || v.getGlobalVisibleRect(Rect()))

    private fun name(v: View) = if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun member(o: Any, name: String, field: Boolean): Any? = generateSequence<Class<*>>(o.javaClass) { it.superclass }.firstNotNullOfOrNull {
        runCatching { if (field) it.getDeclaredField(name).apply { isAccessible = true }.get(o) else it.getDeclaredMethod(name).apply { isAccessible = true }.invoke(o) }.getOrNull()
    }
}
