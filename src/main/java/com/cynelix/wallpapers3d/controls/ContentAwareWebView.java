/*
 * A WebView that installs its own client: it hides itself while a page loads, then shows itself,
 * restores a pending scroll and runs a finish action. A page state tells loads during page start
 * apart from later navigations; later ones go first to an optional listener, then to a mail
 * chooser or an external browser. While a loaded page's content grows, the vertical scroll
 * computation requests a relayout.
 */
package com.cynelix.wallpapers3d.controls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsavo.operators.actions.Action;

import java.util.List;

public class ContentAwareWebView extends WebView {

    public static final String HTTP_PREFIX = "http:";
    public static final String HTTPS_PREFIX = "https:";
    public static final String MIME_TYPE_HTML = "text/html";
    public static final String MIME_TYPE_PDF = "application/pdf";
    private static final String HTTP_DOCS_GOOGLE_COM_VIEWER_URL = "https://docs.google.com/viewer?&url=";
    private static final String PDF = ".pdf";
    private static final String TEL_PREFIX = "tel:";
    private static final String MAIL_TO = "mailto:";
    private static final String MESSAGE_RFC822 = "message/rfc822";
    /**
     * When non-null as a page finishes, the view scrolls to this y offset 200 ms later and the
     * value is cleared, so it applies once.
     */
    private Integer savedScroll;
    private OnUrlClickedListener onUrlClickedListener;
    /**
     * Highest content height seen since the last page start; reset to 0 in onPageStarted.
     */
    private int previousRenderedContentHeight;
    /**
     * STARTED from page start until finish, LOADED after a clean finish, REDIRECTED once a
     * navigation is intercepted.
     */
    private PageState pageState;
    /**
     * onPageFinished calls this with no null check, so it has to be set before the first page
     * finishes.
     */
    private Action action;

    public ContentAwareWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ContentAwareWebView(Context context) {
        super(context);
        init();
    }

    public ContentAwareWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebViewClient(createWebViewClient());
    }

    private WebViewClient createWebViewClient() {
        return new InnerClient();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        // Only growth after a clean load triggers a relayout: content going from 800 to 1200
        // requests one layout and records 1200, and a later 1200 does not.
        if (getContentHeight() > previousRenderedContentHeight &&
                this.pageState == PageState.LOADED) {
            previousRenderedContentHeight = getContentHeight();
            requestLayout();
        }
        return super.computeVerticalScrollExtent();
    }

    public void setOnUrlClickedListener(OnUrlClickedListener onUrlClickedListener) {
        this.onUrlClickedListener = onUrlClickedListener;
    }

    /**
     * Starts the view intent only when at least one activity can handle it, otherwise returns
     * false.
     */
    private boolean loadInExternalBrowser(String url) {
        final Intent intent = createForViewUri(url);
        final List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, 0);
        if (!list.isEmpty()) {
            getContext().startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    private Intent createForViewUri(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        return intent;
    }

    private static boolean urlIsPDF(String url) {
        return (url != null && url.endsWith(PDF));
    }

    private boolean tryHandlePdf(WebView view, String url) {
        return false;
    }

    private boolean tryHandleMail(String url) {
        if (url != null && url.startsWith(MAIL_TO)) {
            String mail = url.substring(MAIL_TO.length());
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType(MESSAGE_RFC822);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
            Intent mailer = Intent.createChooser(i, "Send email");
            getContext().startActivity(mailer);
            return true;
        }
        return false;
    }

    private boolean tryHandleTelephone(String url) {
        return false;
    }

    private boolean tryHandleExternalUrl(String url) {
        // Only http and https links go outside; the link counts as handled even when no browser is
        // found, since the result of loadInExternalBrowser is ignored.
        if (url.startsWith(HTTP_PREFIX) || url.startsWith(HTTPS_PREFIX)) {
            loadInExternalBrowser(url);
            return true;
        }
        return false;
    }

    public void setLoadingFinishAction(Action action) {
        this.action = action;
    }

    private enum PageState {STARTED, REDIRECTED, LOADED}

    public interface OnUrlClickedListener {
        /**
         * Returning true consumes the link and stops the built-in handlers.
         */
        boolean onUrlClicked(String url);
    }

    private class InnerClient extends WebViewClient {

        private static final int SAVED_SCROLL_DELAY = 200;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Navigations during page start return false so the WebView follows them itself; later
            // ones mark the page REDIRECTED and try the listener and handlers in order, stopping
            // at the first that returns true.
            if (pageState != PageState.STARTED) {
                pageState = PageState.REDIRECTED;
                boolean consumed = onUrlClickedListener != null && onUrlClickedListener.onUrlClicked(url);
                return consumed ||
                        tryHandlePdf(view, url) ||
                        tryHandleMail(url) ||
                        tryHandleExternalUrl(url) ||
                        tryHandleTelephone(url);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The view stays hidden until onPageFinished makes it visible again.
            setVisibility(View.GONE);
            previousRenderedContentHeight = 0;
            pageState = PageState.STARTED;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A page that saw an intercepted navigation stays REDIRECTED, which turns off the
            // growth relayout for it.
            if (pageState == PageState.STARTED) {
                pageState = PageState.LOADED;
            }
            if (savedScroll != null) {
                final int scroll = savedScroll;
                savedScroll = null;
                postDelayed(() -> scrollTo(0, scroll), SAVED_SCROLL_DELAY);
            }
            setVisibility(View.VISIBLE);
            action.execute();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Leaves SSL errors to the default WebViewClient handling.
            super.onReceivedSslError(view, handler, error);
        }
    }

}
