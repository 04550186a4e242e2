/*
 * A base presenter that runs loads in a coroutine scope and maps failures to BaseView callbacks.
 * launchDataLoad resolves the attached view, wraps the block with overlay and refresh handling,
 * and routes any caught Exception through handleError. cancel ends the shared scope.
 */
package app.ui.base

import app.errors2.extractErrorCode
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.HttpException
import ru.lanrafen.android.data.remote.AuthException
import ru.lanrafen.android.data.remote.NoNetworkException
import ru.lanrafen.android.data.remote.RequestLimitException

abstract class BasePresenterImpl<T>(
    private val scope: CoroutineScope
) : ViewProvider<T> {

    open fun cancel() {
        if (scope.isActive) {
            scope.cancel()
        }
    }

    fun handleError(v: BaseView, e: Exception) {
        // Order matters: SocketTimeoutException is an IOException, so it must be tested before the
        // IOException branch.
        when {
            e is AuthException -> v.navigateToLogin()
            e is NoNetworkException -> v.showNoNetworkError()
            e is RequestLimitException -> v.showRequestLimitError()
            e is SocketTimeoutException -> v.showTimeoutError()
            e is IOException -> v.showNetworkError()
            e is HttpException -> {
                e.response()?.let { response ->
                    val status = response.code()
                    val body = response.errorBody()?.string() ?: ""
                    val errorCode = extractErrorCode(body)
                    // A non-empty code taken from the error body is shown as a server error.
                    // Otherwise the numeric status, e.g. 503, is shown.
                    if (errorCode.isNotEmpty()) {
                        v.showServerError(errorCode)
                    } else {
                        v.showHttpError(status)
                    }
                }
            }
            else -> v.showUnknownError()
        }
    }

    fun launchDataLoad(
        showLoading: Boolean = true,
        hideRefreshOnEnd: Boolean = false,
        block: suspend () -> Unit
    ): Job = scope.launch {
        // If no view is attached, or it is not a BaseView, the coroutine ends without running the
        // block.
        val v = attachedView() as? BaseView ?: return@launch

        try {
            if (showLoading) v.showLoadingOverlay()
            block()
        } catch (e: Exception) {
            e.printStackTrace()
            handleError(v, e)
        } finally {
            if (showLoading) v.hideLoadingOverlay()
            if (hideRefreshOnEnd) v.hideRefresh()
        }
    }

    val isEnabled: Boolean
        get() = true
}
