/*
 * A WebView that renders HTML content built by buildHtmlPage and hands every link tap to a
 * WebViewPresenter, which then calls back into the WebContentView methods here to open screens,
 * show image previews or show error snackbars. The presenter is bound in onAttachedToWindow and
 * cancelled in onDetachedFromWindow, so its callbacks are expected only while the view is
 * attached. Hosts observe page start, page finish and vertical scroll through single-slot listener
 * setters, where each new setter call replaces the previous listener. When specific scrolling is
 * enabled, touch drags are shared with a nested-scrolling parent before and after the WebView
 * scrolls itself.
 */
package ru.lanrafen.android.ui.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import app.ui.base.BaseView

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import app.webview.WebContentView
import app.webview.WebViewPresenter
import app.webview.wrapContext
import app.webview.isConfigOverrideNeeded

import app.errors2.launchTask
import app.errors2.localizeError

import app.android.ext.findActivity
import app.android.ext.showErrorSnackbar
import app.android.ext.openUrl
import app.android.ext.buildHtmlPage
import app.android.ext.inflate

import com.hitechrush.codegym.R

import ru.lanrafen.android.domain.entity.groups.Post
import ru.lanrafen.android.domain.entity.lectures.Lecture
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.domain.entity.tasks.Task
import ru.lanrafen.android.ui.community.posts.post.PostActivity
import ru.lanrafen.android.ui.course.lectures.lecture.LectureActivity
import ru.lanrafen.android.ui.help.questions.question.QuestionActivity
import ru.lanrafen.android.ui.splash.SplashActivity

/**
 * The context is passed through wrapContext before it reaches WebView, while activity below is
 * resolved from the unwrapped constructor argument.
 */
class AppWebView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WebView(wrapContext(context), attrs, defStyleAttr),
    BaseView,
    WebContentView,
    KoinComponent {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var onScrollChangedCallback: ((Int) -> Unit)? = null
    private var onPageStartedListener: (() -> Unit)? = null
    private var onPageFinishedListener: (() -> Unit)? = null
    /**
     * Total vertical distance this view has moved in the window during the current gesture; later
     * events are shifted by it so they stay in one coordinate frame.
     */
    private var scrollOffset = 0
    /**
     * Raw y of the last handled touch, adjusted for window movement, used to derive the drag delta
     * on the next move.
     */
    private var lastTouchY = 0
    /**
     * Resolved lazily without synchronization; the first access happens on a page callback, a link
     * tap or attach, not during construction.
     */
    private val presenter: WebViewPresenter by inject(mode = LazyThreadSafetyMode.NONE)
    private var specificScroll = false

    /**
     * Properties declared below this block, such as activity and the scroll arrays, are assigned
     * only after it runs, so these setup steps must not read them.
     */
    init {
        setBackgroundColor(Color.TRANSPARENT)
        setupConfiguration()
        setupSettings()
        setupWebViewClient()
        isNestedScrollingEnabled = true
    }

    private val activity: Activity? = context.findActivity

    private fun setupConfiguration() {
        if (isConfigOverrideNeeded()) {
            // Returning true consumes every long press, so the WebView's own long-press handling
            // never starts.
            setOnLongClickListener { true }
        }
    }
    
    /**
     * Receives the window offset from both nested-scroll dispatches in onTouchEvent, because it
     * fills the offset slot of both calls.
     */
    private val scrollConsumed = IntArray(2)
    /**
     * Receives the distance the parent consumed in pre-scroll, because it fills the consumed slot
     * of dispatchNestedPreScroll.
     */
    private val scrollOffsetBuffer = IntArray(2)

    private fun setupSettings() {
        settings.javaScriptEnabled = true
    }

    private fun setupWebViewClient() {
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onPageStartedListener?.invoke()
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                showSslErrorDialog(handler, error)
            }

            override fun onPageFinished(view: WebView, url: String) {
                onPageFinishedListener?.invoke()
            }

            // Returning true stops the WebView from navigating itself; the presenter alone decides
            // what a tapped URL opens.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                presenter.openUrl(url)
                return true
            }
        }
    }

    fun setOnPageStartedListener(listener: () -> Unit) {
        onPageStartedListener = listener
    }

    fun setOnPageFinishedListener(listener: () -> Unit) {
        onPageFinishedListener = listener
    }

    fun setOnScrollChangedCallback(callback: (Int) -> Unit) {
        onScrollChangedCallback = callback
    }

    fun setSpecificScroll(enabled: Boolean) {
        this.specificScroll = enabled
    }

    /**
     * With specific scrolling off, events go straight to WebView; otherwise a copy of each event
     * is shifted and dispatched so the original stays unchanged.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!specificScroll) return super.onTouchEvent(event)

        val copyEvent = MotionEvent.obtain(event)
        val eventAction = copyEvent.action

        if (eventAction == MotionEvent.ACTION_DOWN) {
            // A new gesture starts from zero accumulated offset.
            scrollOffset = 0
        }

        // Read before the offset is applied, so lastTouchY stays in raw event coordinates.
        val y = copyEvent.y.toInt()
        
        // Compensate for previous reported offset
        copyEvent.offsetLocation(0f, scrollOffset.toFloat())

        return when (eventAction) {
            MotionEvent.ACTION_DOWN -> {
                val result = super.onTouchEvent(copyEvent)
                lastTouchY = y
                startNestedScroll(View.SCROLL_AXIS_VERTICAL)
                result
            }

            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up; for example, moving from y 500 to y 470 gives
                // 30.
                var deltaY = lastTouchY - y

                // Start Parent Pre-Scroll
                if (dispatchNestedPreScroll(0, deltaY, scrollOffsetBuffer, scrollConsumed)) {
                    // Only the part the parent did not take remains for this view; if the parent
                    // consumed 10 of the 30 above, 20 is left.
                    deltaY -= scrollOffsetBuffer[1]
                    // Because this view moved by the window offset, the next delta is measured
                    // from the shifted touch point.
                    lastTouchY = y - scrollConsumed[1]
                    copyEvent.offsetLocation(0f, -scrollConsumed[1].toFloat())
                    scrollOffset += scrollConsumed[1]
                }

                val oldScrollY = scrollY
                val result = super.onTouchEvent(copyEvent)
                // How far the WebView actually scrolled during this move, measured from scrollY
                // before and after the dispatch.
                val consumedY = scrollY - oldScrollY

                // Start Parent Post-Scroll
                if (dispatchNestedScroll(0, consumedY, 0, deltaY - consumedY, scrollConsumed)) {
                    copyEvent.offsetLocation(0f, scrollConsumed[1].toFloat())
                    scrollOffset += scrollConsumed[1]
                    // A further window shift moves the reference point the same way, so the
                    // parent's scroll is not counted again on the next move.
                    lastTouchY -= scrollConsumed[1]
                }

                result
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                val result = super.onTouchEvent(copyEvent)
                stopNestedScroll()
                result
            }

            else -> false
        }
    }

    fun loadContent(
        content: String,
        recalculateDimensions: Boolean = false,
        resize: Boolean = false,
        center: Boolean = false,
        textAlign: String = "initial",
    ) {
        // The base URL gives relative links and resources in the page an absolute root; night mode
        // is read from the presenter on each load.
        loadDataWithBaseURL(
            "https://learning-platform.example/",
            content.buildHtmlPage(
                recalculateDimensions,
                resize,
                presenter.isNightMode(),
                center,
                textAlign,
            ),
            "text/html",
            "UTF-8",
            null,
        )
    }

    /**
     * Both Glide caches are skipped, so each call downloads the image again; nothing happens when
     * no activity is found.
     */
    override fun showImage(url: String) {
        activity?.let {
            Glide.with(it)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(
                    object : RequestListener<Bitmap> {
                        override fun onResourceReady(
                            bitmap: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            showPreview(bitmap)
                            // Returning false lets Glide deliver the bitmap to its own target as
                            // usual.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean,
                        ): Boolean = false
                    },
                ).submit()
        }
    }

    private fun showPreview(bitmap: Bitmap) {
        // Posting runs dialog creation on the view's UI thread, whichever thread Glide used for
        // the callback.
        post {
            activity?.let {
                val builder = AlertDialog.Builder(it)
                val view = inflate(R.layout.dialog_image)
                view.findViewById<ImageView>(R.id.previewImage).setImageBitmap(bitmap)
                builder.setView(view)
                builder.show()
            }
        }
    }

    /**
     * Maps sizes 10 to 24 onto zoom percentages in steps of 5, with 16 at 100; for example, 18
     * gives 110. Any other size returns early and leaves textZoom unchanged.
     */
    fun setTextSize(size: Int) {
        with(settings) {
            textZoom =
                when (size) {
                    10 -> 70
                    11 -> 75
                    12 -> 80
                    13 -> 85
                    14 -> 90
                    15 -> 95
                    16 -> 100
                    17 -> 105
                    18 -> 110
                    19 -> 115
                    20 -> 120
                    21 -> 125
                    22 -> 130
                    23 -> 135
                    24 -> 140
                    else -> return
                }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.setView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.cancel()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the new vertical position t is reported.
        onScrollChangedCallback?.invoke(t)
    }

    /**
     * These loading hooks from the interface do nothing in this view.
     */
    override fun hideRefresh() {}

    override fun hideLoadingOverlay() {}

    override fun showLoadingOverlay() {}

    override fun showLecture(lecture: Lecture) {
        activity?.let {
            val intent = Intent(it, LectureActivity::class.java)
            intent.putExtra("extra.LECTURE", lecture)
            it.startActivity(intent, null)
        }
    }

    override fun showPost(post: Post) {
        activity?.let {
            val intent = Intent(it, PostActivity::class.java)
            intent.putExtra("extra.POST", post)
            it.startActivity(intent, null)
        }
    }

    override fun showNoNetworkError() {
        activity?.let {
            showErrorSnackbar(
                it.getString(R.string.error_no_network),
            )
        }
    }

    override fun showNetworkError() {
        activity?.let {
            showErrorSnackbar(
                it.getString(R.string.error_network),
            )
        }
    }

    override fun showTimeoutError() {
        activity?.let {
            showErrorSnackbar(
                it.getString(R.string.error_timeout),
            )
        }
    }

    override fun showRequestLimitError() {
        activity?.let {
            showErrorSnackbar(
                it.getString(R.string.error_request_limit),
            )
        }
    }

    override fun showServerError(errorCode: String) {
        activity?.let {
            showErrorSnackbar(
                localizeError(it, errorCode),
            )
        }
    }

    override fun showHttpError(code: Int) {
        activity?.let {
            showErrorSnackbar(
                it.getString(R.string.error_code, code),
            )
        }
    }

    override fun showUnknownError() {
        activity?.let {
            showErrorSnackbar(
                it.getString(R.string.error_unknown),
            )
        }
    }

    /**
     * Picks a message for the primary SSL error type and settles the handler from the user's
     * choice: OK proceeds, while the cancel button or dismissing the dialog cancels. Nothing is
     * shown when the activity is absent or finishing.
     */
    fun showSslErrorDialog(
        handler: SslErrorHandler,
        error: SslError,
    ) {
        // A finishing activity is skipped, so no dialog is built for a window that is going away.
        activity?.takeIf { !it.isFinishing }?.let {
            val message =
                when (error.primaryError) {
                    SslError.SSL_NOTYETVALID -> it.getString(R.string.ssl_dialog_not_valid)
                    SslError.SSL_EXPIRED -> it.getString(R.string.ssl_dialog_expired)
                    SslError.SSL_IDMISMATCH -> it.getString(R.string.ssl_dialog_hostname_mismatch)
                    SslError.SSL_UNTRUSTED -> it.getString(R.string.ssl_dialog_not_trusted)
                    else -> it.getString(R.string.ssl_dialog_message)
                }
            val builder = AlertDialog.Builder(it, R.style.SSLAlertDialogStyle)
            builder.setMessage(message)
            builder.setPositiveButton(R.string.ssl_dialog_ok) { _, _ -> handler.proceed() }
            builder.setNegativeButton(R.string.ssl_dialog_cancel) { dialog, _ ->
                handler.cancel()
                dialog.cancel()
            }
            builder.setOnCancelListener { dialog ->
                handler.cancel()
                dialog.cancel()
            }
            builder.show()
        }
    }

    override fun showQuestion(question: Question) {
        activity?.let {
            val intent = Intent(it, QuestionActivity::class.java)
            intent.putExtra("extra.QUESTION", question)
            it.startActivity(intent, null)
        }
    }

    override fun showTask(task: Task) {
        // Task opening is left to the launchTask extension on the activity.
        activity?.let { it.launchTask(task) }
    }

    override fun navigateToLogin() {
        activity?.let {
            val intent = Intent(it, SplashActivity::class.java)
            // Together the two flags clear the current back stack and start the splash screen as
            // the root of a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Tells the splash screen that it was reached because the session is not authorized.
            intent.putExtra("extra.NOT_AUTHORIZED", true)
            it.startActivity(intent)
        }
    }

    override fun openExternal(url: String) {
        activity?.let { it.openUrl(url) }
    }
}
