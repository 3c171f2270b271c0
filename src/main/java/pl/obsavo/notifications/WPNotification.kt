package pl.obsavo.notifications

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Push-notification registration: asks the push service for a token and reports each token
 * received to the app's server by a GET of registrationUrl(token), made off the main thread.
 */
object WPNotification {

    /**
     * Volatile so that values set by init are seen on the thread that reads them.
     */
    @Volatile
    private var context: Context? = null

    @Volatile
    private var registrationUrl: ((String) -> String)? = null

    /** Icon for shown notifications. */
    @Volatile
    var smallIcon = 0
        private set

    fun init(context: Context, smallIcon: Int, registrationUrl: (String) -> String) {
        // Keeps the application context so no activity is held. Falls back to the given context
        // when that is null.
        this.context = context.applicationContext ?: context
        this.smallIcon = smallIcon
        this.registrationUrl = registrationUrl
        // Requested last, after all fields are set, so onNewToken finds registrationUrl.
        requestToken()
    }

    /** Asks for the token again; does nothing before init. */
    fun requestToken() {
        val context = context ?: return
        FirebaseMessaging.getInstance().getToken(context) { onNewToken(it) }
    }

    private fun onNewToken(token: String) {
        // Before init there is no URL and the token is dropped.
        val url = registrationUrl?.invoke(token) ?: return
        thread(name = "WPNotification") {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // Connect and read each time out after 15 s, so a stalled server ends the
                    // thread.
                    connection.connectTimeout = 15000
                    connection.readTimeout = 15000
                    // Opening the input stream sends the GET. The body is read fully and
                    // discarded.
                    connection.inputStream.use { it.readBytes() }
                } finally {
                    connection.disconnect()
                }
            } catch (ignored: IOException) {
                // Registration is retried with the next token request.
            }
        }
    }
}
