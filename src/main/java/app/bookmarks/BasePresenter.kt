/*
 * Fixes BasePresenterImpl's view type to BookmarksView and forwards the given coroutine scope to
 * it.
 */
package app.bookmarks

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(
  scope: CoroutineScope,
) : BasePresenterImpl<BookmarksView>(scope)
