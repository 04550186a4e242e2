/*
 * Fixes the base presenter's view type to BookmarksView, passing the coroutine scope upward.
 */
package app.bookmarks.forum

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class ScopedPresenter(
    scope: CoroutineScope
) : BasePresenterImpl<BookmarksView>(scope)
