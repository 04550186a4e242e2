/*
 * Fixes the view type of the shared presenter base to SocialAuthView.
 */
package auth.social

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(scope: CoroutineScope) : BasePresenterImpl<SocialAuthView>(scope)
