/*
 * Builds a LoginBySecretKeyPresenter by filling each of its four constructor parameters with
 * scope.get(), so every dependency comes from the DefinitionScope, resolved in written order.
 */
package app.di

import app.di.scope.DefinitionScope
import app.login.secret.LoginBySecretKeyPresenter
import app.values.Values

private object LoginBySecretKeyPresenterFactory : Function2<DefinitionScope, Values, LoginBySecretKeyPresenter> {
    override fun invoke(scope: DefinitionScope, values: Values): LoginBySecretKeyPresenter = LoginBySecretKeyPresenter(
        allowLoginByPasswordUseCase = scope.get(),
        validator = scope.get(),
        scope = scope.get(),
        loginByCodeUseCase = scope.get()
    )
}
