/*
 * Fixes the base presenter's view type to NotificationsView for notification presenters.
 */
package app.notifications

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(scope: CoroutineScope) : BasePresenterImpl<NotificationsView>(scope)
