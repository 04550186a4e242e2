/*
 * Ties the presenter base to a nullable SecretKeyView and passes the coroutine scope through.
 */
package app.login.secret

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(scope: CoroutineScope) :
    BasePresenterImpl<SecretKeyView?>(scope)
