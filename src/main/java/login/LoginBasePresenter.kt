/*
 * Binds the shared base presenter machinery to the login view type.
 */
package login

import app.ui.base.BasePresenterImpl
import kotlinx.coroutines.CoroutineScope

abstract class LoginBasePresenter(scope: CoroutineScope)
    :BasePresenterImpl<LoginView>(scope)
